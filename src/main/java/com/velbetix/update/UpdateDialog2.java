/*
 * Update prompt that behaves exactly like UpdateDialog by default. After setCustomView it switches
 * to a themed plain Dialog whose content comes from an inflated layout. onCreateDialog and
 * onCreateView each read the flag once, so it must be set before the fragment's dialog and view
 * are created. newInstance stores the version and explanation under the argument keys the parent
 * reads.
 */
package com.velbetix.update;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 带版本号的更新提示；setCustomView()之后改用自己的布局
 */
public class UpdateDialog2 extends UpdateDialog {

    /** show()之后马上设置，对话框和视图要等提交的事务执行时才建，那时读取 */
    private boolean mCustomView;

    public static UpdateDialog2 newInstance(String version, String explain) {
        UpdateDialog2 dialog = new UpdateDialog2();
        Bundle bundle = new Bundle();
        bundle.putString("android_update_version", version);
        bundle.putString("android_update_explain", explain);
        dialog.setArguments(bundle);
        return dialog;
    }

    /** 改用自定义布局；在视图建好之前调用 */
    public void setCustomView() {
        mCustomView = true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without the flag the parent's AlertDialog is returned, and onCreateView returns null, so
        // the fragment adds no view of its own.
        if (!mCustomView) {
            return super.onCreateDialog(savedInstanceState);
        }
        // 用AlertDialog的主题，窗口和UpdateDialog一样宽，更新说明能显示完整
        TypedValue alertTheme = new TypedValue();
        // Resolves the attribute to a style resource id, and the true argument follows references
        // to the final resource. That style gives the plain Dialog the same window look as an
        // AlertDialog.
        requireContext().getTheme().resolveAttribute(android.R.attr.alertDialogTheme, alertTheme, true);
        Dialog dialog = new Dialog(requireContext(), alertTheme.resourceId);
        dialog.setTitle(R.string.newUpdateAvailable);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null tells DialogFragment there is no content view, which leaves the AlertDialog built
        // by the parent intact.
        if (!mCustomView) {
            return null;
        }
        View view = inflater.inflate(R.layout.update_dialog2, container, false);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.update_version)).setText(getString(R.string.update_version, args.getString("android_update_version")));
        ((TextView) view.findViewById(R.id.update_explain)).setText(args.getString("android_update_explain"));
        // Starts the download first and then closes. startDownload uses requireContext and
        // requireArguments, so it runs while the fragment is still attached.
        view.findViewById(R.id.update_now).setOnClickListener(v -> {
            startDownload();
            dismiss();
        });
        view.findViewById(R.id.update_later).setOnClickListener(v -> dismiss());
        return view;
    }
}
