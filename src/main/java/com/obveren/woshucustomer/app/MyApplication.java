/*
 * Sets up process-wide services once when the app process starts, before any activity runs: the
 * LitePal database, logging, the app font, Bugly crash reporting and a crash handler, the project
 * directory on storage and the global Universal Image Loader, then calls
 * SelreRixUtils.getTopicList. The directory is created before the image cache path is built, and
 * ImageLoader must be initialised before any screen displays an image through it.
 */
package com.obveren.woshucustomer.app;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.utils.FileUtils;
import com.obveren.woshucustomer.utils.FontsUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.SelreRixUtils;

import java.io.File;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		// LitePal needs this context before any of its models are saved or queried.
		LitePalApplication.initialize(this);
		LoggerUtils.setDebug(false);

		FontsUtils.getInstance().replaceSystemDefaultFontFromAsset(this, "fonts/HYQiHei-50S.otf");

		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		CrachHandler.getCrachHandlerInstance().init(getApplicationContext());

		FileUtils.creatDirection(ConstantValues.PROJECT_NAME);
		// PROJECT_NAME is "/WOSHU/", so the path handed in here is "/WOSHU/.cache/".
		File cacheDir = new File(FileUtils.getDirAbsolutPath(ConstantValues.PROJECT_NAME+".cache/"));
		// The memory cache holds 2*1024*1024 = 2,097,152 bytes and evicts by use frequency.
		// Workers run at priority 5 - 2 = 3. LIFO serves the newest requests first. Downloads time
		// out after 30 s to connect and 20 s to read.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
				.threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2*1024*1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 30 * 1000, 20 * 1000))
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(configuration);

		SelreRixUtils.getTopicList(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		LoggerUtils.e("Application onTerminate...");
		super.onTerminate();
	}
}
