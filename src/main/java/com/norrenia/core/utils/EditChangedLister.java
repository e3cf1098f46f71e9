/*
 * TextWatcher that reports, after each edit, whether the field holds any text; only
 * afterTextChanged does any work.
 */
package com.norrenia.core.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框内容变化时告诉页面现在有没有文字
 */
public class EditChangedLister implements TextWatcher {

    public interface EditeTextStatuimpl {
        void onTextStatusChanged(boolean hasText);
    }

    private final EditeTextStatuimpl mListener;

    public EditChangedLister(EditeTextStatuimpl listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called on every change, not only when the field turns empty or non-empty; whitespace
        // counts as text.
        mListener.onTextStatusChanged(s.length() > 0);
    }
}
