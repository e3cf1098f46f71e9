/*
 * Checked exception carrying only a message; error is a static factory that does the same as the
 * constructor.
 */
package com.norrenia.core.exception;

/**
 * 请求或数据处理失败，message给用户看
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public static ApiException error(String message) {
        return new ApiException(message);
    }
}
