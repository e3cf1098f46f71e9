/*
 * Runs an RxJava request through the library's scheduler transformer and routes the result to an
 * app callback. Library errors are turned into the app's ApiException.
 */
package com.norrenia.core.network.datarequest;

import com.ds.http.interceptor.Transformer;
import com.ds.http.observer.CommonObserver;
import com.norrenia.core.exception.ApiException;

import io.reactivex.Observable;

public class DataRequest {

    /**
     * 数据请求的回调；isAppend为true时数据接在已有的后面（加载更多）
     */
    public interface DataCallback<T> {
        void onSuccess(boolean isAppend, T data);

        void onFail(ApiException e);
    }

    /**
     * 带标记的回调：成功时调用带tag的onSuccess（tag为发起请求时给的，如被点的控件）
     */
    public interface DataCallbackTag<T> extends DataCallback<T> {
        void onSuccess(Object tag, boolean isAppend, T data);
    }

    /**
     * 在io线程请求，结果在主线程交给回调；失败不弹提示，由回调处理
     */
    @SuppressWarnings("unchecked")
    public static <T> void request(Observable<T> observable, boolean isAppend, Object tag, DataCallback<T> callback) {
        observable.compose(Transformer.switchSchedulers()).subscribe(new CommonObserver<T>() {
            @Override
            protected void onSuccess(T t) {
                // The tag reaches only DataCallbackTag callbacks; a plain DataCallback never sees
                // it.
                if (callback instanceof DataCallbackTag)
                    ((DataCallbackTag<T>) callback).onSuccess(tag, isAppend, t);
                else
                    callback.onSuccess(isAppend, t);
            }

            @Override
            protected void onError(com.ds.http.exception.ApiException e) {
                // Only the message is carried over; any other data in the library exception is
                // dropped.
                callback.onFail(ApiException.error(e.getMessage()));
            }
        });
    }
}
