/*
 * Base RxJava observer that funnels each stream into two hooks: items go to onSuccess, and any
 * Throwable becomes an ApiException before it reaches the protected onError. By default that
 * onError shows a toast through the application context, unless isHideToast returns true. A stream
 * that completes without emitting anything still calls onSuccess once, with null.
 */
package com.ds.http.observer;

import android.widget.Toast;

import com.ds.http.exception.ApiException;
import com.google.gson.JsonParser;
import com.norrenia.core.CoreApp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 请求结果：成功交给onSuccess；失败转成ApiException（HTTP错误取返回的{"message"}）交给onError，默认弹出提示
 */
public abstract class CommonObserver<T> implements Observer<T> {

    /**
     * Set by onNext so that onComplete knows whether onSuccess already ran; it is never reset, so
     * each instance serves a single stream.
     */
    private boolean received;

    protected abstract void onSuccess(T t);

    protected boolean isHideToast() {
        return false;
    }

    protected void onError(ApiException e) {
        if (!isHideToast()) {
            Toast.makeText(CoreApp.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        received = true;
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(toApiException(e));
    }

    @Override
    public void onComplete() {
        // 空的返回（如Observable<Void>）没有onNext，按成功处理
        if (!received) {
            onSuccess(null);
        }
    }

    private static ApiException toApiException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            String message = http.message();
            try {
                // A null response or body, non-JSON text or a missing field throws here, so
                // message keeps the value from http.message().
                message = JsonParser.parseString(http.response().errorBody().string())
                        .getAsJsonObject().get("message").getAsString();
            } catch (Exception ignored) {
                // 返回的不是{"message"}时，用HTTP的状态说明
            }
            return new ApiException(message);
        }
        // Failures other than HTTP errors use the exception's own message, or a fixed text when
        // that message is null.
        return new ApiException(e.getMessage() == null ? "网络连接失败" : e.getMessage());
    }
}
