package com.norrenia.core.network.datarequest;

import com.norrenia.core.exception.ApiException;

public class DataRequest {

    /**
     * 数据请求的回调；isAppend为true时数据接在已有的后面（加载更多）
     */
    public interface DataCallback<T> {
        void onSuccess(boolean isAppend, T data);

        void onFail(ApiException e);
    }
}
