/*
 * Static helpers for one shared loading spinner and a two-button confirmation dialog. showLoading
 * closes any earlier spinner first, so at most one is tracked, and dimissDialog drops the
 * reference so the Context is not held afterwards. The confirmation dialog is not tracked; it only
 * relays button presses to the listener.
 */
package com.obveren.woshucustomer.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载框和确认框
 */
public class DialogManager {
    // 当前显示的加载框，同一时刻只有一个
    private static ProgressDialog loadingDialog;

    public interface OnConfirmListener {
        void Ok();

        void cancel();
    }

    /**
     * 显示加载框
     */
    public static void showLoading(Context context) {
        // Without this, a second showLoading would lose its reference to the first dialog, which
        // would then stay on screen with no way to dismiss it.
        dimissDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 取消加载框
     */
    public static void dimissDialog() {
        // A null or already hidden dialog is skipped, so repeated calls only reset the reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 确认框，确定回调Ok()，取消回调cancel()
     */
    public static void showConfirmDialog(Context context, String title, String message, String okText,
                                         String cancelText, final OnConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.Ok();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
