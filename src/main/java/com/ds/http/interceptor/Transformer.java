/*
 * Composable transformer that drops null items, subscribes upstream on the RxJava io scheduler and
 * delivers results on the Android main thread.
 */
package com.ds.http.interceptor;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Transformer {

    /**
     * 请求在io线程，结果回到主线程；空的返回（Void为null）不往下传，只剩完成（见CommonObserver.onComplete）
     */
    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return upstream -> upstream.filter(t -> t != null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
