/*
 * Installs itself as the process-wide default uncaught-exception handler. Each crash's time,
 * thread name and stack trace are appended to a log file, and then the exception goes to whatever
 * handler was installed before init ran.
 */
package com.obveren.woshucustomer.app;

import android.content.Context;

import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常处理：把异常堆栈写入日志文件，再交给原来的处理器
 */
public class CrachHandler implements Thread.UncaughtExceptionHandler {
    private static final CrachHandler instance = new CrachHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrachHandler() {
    }

    public static CrachHandler getCrachHandlerInstance() {
        return instance;
    }

    public void init(Context context) {
        // The earlier handler is captured before this one replaces it, so it can still be chained
        // to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // Null when no handler existed before init; then only the log entry is written here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 追加写入 外部存储/WOSHU/log/work.txt
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        File file = new File(FileUtils.getDirAbsolutPath(ConstantValues.LOGGER_FILE_PATH), ConstantValues.LOGGER_FILE_NAME);
        try {
            // Opened in append mode, so each crash adds to the file rather than replacing it.
            PrintWriter writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new Date() + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
