/*
 * Generic host page. It creates a Fragment from a class name in the intent and passes all intent
 * extras to it as arguments. It forwards touch-downs to the fragment and lets the fragment consume
 * the back key.
 */
package com.norrenia.core.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ds.fragmentbackhandler.FragmentBackHandler;

/**
 * 按类名显示一个Fragment的页面，参数交给Fragment
 */
public class DefaultFragmentActivity extends AppCompatActivity {

    private static final String FRAGMENT_NAME = "fragment_name";

    /** 页面上按下的触摸交给实现它的Fragment，例如点输入框外收起键盘 */
    public interface ViewClickLister {
        void AreaClick(MotionEvent event);
    }

    public static void start(Context context, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(context, DefaultFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME, fragmentClassName);
        if (bundle != null) {
            // Extras are merged into the same intent, so the fragment's arguments also contain the
            // fragment_name entry.
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT_NAME));
            fragment.setArguments(getIntent().getExtras());
            // commitNow attaches the fragment synchronously, so findFragmentById finds it for the
            // first touch or back press.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && fragment instanceof ViewClickLister) {
            ((ViewClickLister) fragment).AreaClick(ev);
        }
        // The fragment is only notified; the event still goes through normal dispatch to the
        // views.
        return super.dispatchTouchEvent(ev);
    }

    /** Fragment没有处理返回键时关闭页面 */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Closes the page when the fragment is not a FragmentBackHandler, or when its
        // onBackPressed returns false.
        if (!(fragment instanceof FragmentBackHandler) || !((FragmentBackHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
