/*
 * Checked exception that carries a text for the user as its message.
 */
package com.ds.http.exception;

/**
 * 网络请求的错误：服务器返回的message，或连接失败的说明
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
