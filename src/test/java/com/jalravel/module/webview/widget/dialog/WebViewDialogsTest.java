/*
 * Robolectric tests for two dialog fragments built on MyBaseDialog, each shown inside a bare
 * FragmentActivity. show commits the fragment and drains the main looper so the dialog and its
 * view exist before any assertion. ChangeAvastarDialog is checked for bottom, full-width placement
 * and for closing on every button while forwarding to an optional listener. MyProgressDialog is
 * checked for its message text, centred window, ignoring back, and a default message.
 */
package com.jalravel.module.webview.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalravel.module.webview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show(MyBaseDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), "d");
        // Idling the main looper runs the pending fragment transaction. Without it getDialog and
        // getView would still be null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh dialog on each call, so every case starts unshown with its own listener.
     * Returns the listener calls in the order they were recorded.
     */
    private List<String> clickAvastar(int buttonId, boolean withListener) {
        List<String> calls = new ArrayList<>();
        ChangeAvastarDialog dialog = new ChangeAvastarDialog();
        if (withListener) {
            dialog.onCallBackListener(new ChangeAvastarDialog.OnButtonClickListener() {
                @Override
                public void onTakePhoto() {
                    calls.add("take");
                }

                @Override
                public void onPickPhoto() {
                    calls.add("pick");
                }
            });
        }
        show(dialog);
        WindowManager.LayoutParams params = dialog.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        dialog.getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepts either a cleared dialog reference or a dialog no longer showing, since either
        // means the click closed it.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        return calls;
    }

    @Test
    public void changeAvastarDialogButtonsCloseAndForward() {
        assertEquals(List.of("take"), clickAvastar(R.id.btn_take_photo, true));
        assertEquals(List.of("pick"), clickAvastar(R.id.btn_pick_photo, true));
        assertEquals(List.of(), clickAvastar(R.id.btn_cancel, true));
        // Without a listener the button must still close the dialog and not throw, and nothing is
        // recorded.
        assertEquals(List.of(), clickAvastar(R.id.btn_take_photo, false));
    }

    @Test
    public void progressDialogShowsMessageAndIgnoresBack() {
        MyProgressDialog given = new MyProgressDialog("上传中");
        show(given);
        TextView text = given.getView().findViewById(R.id.loading_message);
        assertEquals("上传中", text.getText().toString());
        assertEquals(Gravity.CENTER, given.getDialog().getWindow().getAttributes().gravity);
        // The back press must leave the dialog showing.
        given.getDialog().onBackPressed();
        assertTrue(given.getDialog().isShowing());
        // Changing the message on a shown dialog updates the same TextView looked up earlier.
        given.setLoadingMsg("完成");
        assertEquals("完成", text.getText().toString());
        given.dismiss();

        // The no-argument constructor falls back to a default loading message.
        MyProgressDialog plain = new MyProgressDialog();
        show(plain);
        assertEquals("加载中...", ((TextView) plain.getView().findViewById(R.id.loading_message)).getText().toString());
        assertFalse(plain.isCancelable());
    }
}
