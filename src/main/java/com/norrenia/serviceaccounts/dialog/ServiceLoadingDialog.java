/*
 * Loading dialog that is shown only after a delay. If dismissAllowingStateLoss runs before the
 * delay ends, the pending show is cancelled and the dialog never appears. For example, with a 500
 * ms delay and a request that ends after 300 ms, nothing is shown.
 */
package com.norrenia.serviceaccounts.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norrenia.serviceaccounts.R;

/**
 * 加载框：过了延时请求还没结束才显示
 */
public class ServiceLoadingDialog extends DialogFragment {

    /**
     * Posts to the looper of the thread that creates the dialog, so it must be created on a thread
     * that has one, normally the main thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mShow;

    public void show(FragmentManager manager, String tag, long delayMs) {
        // A repeated call restarts the delay instead of queuing a second show.
        mHandler.removeCallbacks(mShow);
        mShow = () -> {
            // Skips showing when already added, or when the manager has saved state and a fragment
            // commit would throw.
            if (!isAdded() && !manager.isStateSaved()) {
                show(manager, tag);
            }
        };
        mHandler.postDelayed(mShow, delayMs);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Cancels a show that is still waiting. Only an added dialog is dismissed, so calling this
        // before the show is harmless.
        mHandler.removeCallbacks(mShow);
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d_loading, container, false);
    }
}
