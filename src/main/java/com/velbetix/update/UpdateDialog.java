/*
 * Builds the update prompt as an AlertDialog from fragment arguments. The title gets the version
 * appended when one is present, and the message shows the explanation. The positive button starts
 * DownloadService with the download URL taken from the same arguments, and the negative button
 * only closes the dialog.
 */
package com.velbetix.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * 更新提示：显示更新说明，“立即更新”开始下载，“以后再说”关闭
 */
public class UpdateDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version = requireArguments().getString("android_update_version");
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.newUpdateAvailable) + (version == null ? "" : " " + version))
                .setMessage(requireArguments().getString("android_update_explain"))
                .setPositiveButton(R.string.update_now, (dialog, which) -> startDownload())
                .setNegativeButton(R.string.update_later, null)
                .create();
    }

    /** 启动DownloadService下载新版本 */
    void startDownload() {
        Intent intent = new Intent(requireContext(), DownloadService.class);
        intent.putExtra("android_download_url", requireArguments().getString("android_download_url"));
        // startService returns at once, and the download and install prompt happen inside
        // DownloadService.
        requireContext().startService(intent);
    }
}
