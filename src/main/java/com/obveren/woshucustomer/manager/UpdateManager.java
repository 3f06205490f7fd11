/*
 * Shows an update prompt and, if the user accepts, downloads the new package on a worker thread
 * and opens the system installer. checkUpdateInfo reads the version name and URL stored in shared
 * preferences and shows the dialog. download streams the response to a file and posts the outcome
 * to the main thread, where install launches the view intent or a failure toast appears. The
 * Context given to the constructor is held until the download ends.
 */
package com.obveren.woshucustomer.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.utils.FileUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：服务器版本（启动页保存在"label"中）比本机新时提示下载，下载完打开安装界面
 */
public class UpdateManager {
    private Context mContext;
    /**
     * Bound to the main looper, so results posted from the download thread run where toasts and
     * startActivity are allowed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdateInfo() {
        SharedPreferences preferences = mContext.getSharedPreferences(ConstantValues.APP_DOWNLOAD_FILE, Context.MODE_MULTI_PROCESS);
        // Both values default to empty strings; an empty URL makes new URL throw inside download,
        // which ends in the failure toast.
        final String versionName = preferences.getString(ConstantValues.APP_VERSION_CODE, "");
        final String downloadUrl = preferences.getString(ConstantValues.APP_DOWNLOAD_URL, "");
        // 调用方（MainActivity）已比较过版本号
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + versionName)
                .setMessage("是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mContext, "正在下载新版本...", Toast.LENGTH_SHORT).show();
                        download(downloadUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 后台线程下载安装包到项目目录，完成后在主线程打开安装界面
     */
    private void download(final String downloadUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is fixed, so each download overwrites the previous package.
                final File apk = new File(FileUtils.getDirAbsolutPath(ConstantValues.PROJECT_NAME), "woshu.apk");
                boolean ok = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // Set only after every stream is closed, so a failure while writing or closing
                    // still counts as failed.
                    ok = true;
                } catch (Exception e) {
                    LoggerUtils.e("下载失败:" + e);
                }
                // Copied into a final local because the anonymous Runnable below can only capture
                // effectively final variables, and ok is reassigned.
                final boolean success = ok;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            install(apk);
                        } else {
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Required when the held Context is not an Activity, since starting an activity from
        // another kind of context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
