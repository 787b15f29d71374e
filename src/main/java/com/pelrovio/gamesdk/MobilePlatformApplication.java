/*
 * Application subclass that makes itself the process's default uncaught-exception handler.
 * Construction registers the handler and clears and prepares a log folder on external storage. On
 * a crash it writes a file holding a logcat dump and the stack trace, then hands the exception to
 * the handler that was in place before. It also offers a free-space check for external storage.
 */
package com.pelrovio.gamesdk;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;

import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.base.PhoneBaseInfoHelper;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MobilePlatformApplication extends Application implements
		Thread.UncaughtExceptionHandler {
	private static final String TAG = "Pelrovio.App";
	/**
	 * Built on the first getApp call, so handler registration and log-folder clearing happen at
	 * that moment.
	 */
	private static MobilePlatformApplication app = null;
	private static final boolean DEBUG = false;

	public static MobilePlatformApplication getApp() {
		if (app == null)
			app = new MobilePlatformApplication();

		return app;
	}

	/**
	 * The field initializer runs before the constructor body, so it holds the previous default
	 * handler before this object replaces it.
	 */
	private Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();

	private MobilePlatformApplication() {
		Thread.setDefaultUncaughtExceptionHandler(this);
		try {
			// Empties the log folder on every construction; if the folder is unavailable,
			// getLogExternalRoot returns null and the exception is caught and logged.
			CommonFunctionUtils.deleteSubFile(this.getLogExternalRoot().getPath());
			File fold = this.getLogExternalRoot();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS", Locale.getDefault());
			String fileName = "xx" + sdf.format(new Date()) + ".log";
			File file = new File(fold, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			PrintStream ps = new PrintStream(fos);
		} catch (Exception ex) {
			Log.e("Pelrovio.App", "Can not initialize log output", ex);
		}
	}

	/**
	 * Returns the app folder under external storage, or null if it is missing and cannot be
	 * created.
	 */
	private File getExternalRoot() {
		File retVal = Environment.getExternalStorageDirectory();
		if (retVal != null) {
			retVal = new File(retVal, "com.xinxin.mobile");
			if (!retVal.exists() && !retVal.mkdirs()) {
				retVal = null;
			}
		}
		return retVal;
	}

	private File getLogExternalRoot() {
		File retVal = Environment.getExternalStorageDirectory();
		if (retVal != null) {
			retVal = new File(retVal, "com.xinxin.mobile" + File.separator
					+ "log");
			if (!retVal.exists() && !retVal.mkdirs()) {
				retVal = null;
			}
		}
		return retVal;
	}

	/**
	 * @param desSize
	 *            字节
	 * @return true 表示能够存在，false表示不能存在
	 */
	public boolean isExternalStorageEnough(long desSize) {
		boolean retval = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			final File root = Environment.getExternalStorageDirectory();
			final StatFs sf = new StatFs(root.getPath());
			final long bSize = sf.getBlockSize();
			final long bAvaliableCount = sf.getAvailableBlocks();
			// Free bytes are block size times available blocks; e.g. 4096 × 1000 = 4,096,000, so a
			// desSize of exactly 4,096,000 returns false because the test is strict. Unmounted
			// storage also returns false.
			if (desSize < (bSize * bAvaliableCount)) {
				retval = true;
			} else {
				retval = false;
			}
		}
		return retval;
	}

	/**
	 * "-d" dumps the current buffer and exits, so the read loop ends. An IOException is swallowed,
	 * which may leave partial output.
	 */
	private void logcat(PrintWriter ps) {
		try {
			ArrayList<String> commandLine = new ArrayList<String>();
			commandLine.add("logcat");
			commandLine.add("-d");
			commandLine.add("-v");
			commandLine.add("long");
			commandLine.add("*:V");

			Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			String line;
			final String lineSeparator = System.getProperty("line.separator");

			while ((line = bufferedReader.readLine()) != null) {
				ps.append(line);
				ps.append(lineSeparator);
			}
			bufferedReader.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File fold = MobilePlatformApplication.this.getExternalRoot();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);
			// The file name joins the phone id and a timestamp, which keeps separate crashes in
			// separate files.
			String fileName = "crash_" + PhoneBaseInfoHelper.getPhoneId(PelrovioBaseInfo.gContext) + "_" + sdf.format(new Date()) + ".html";
			File file = new File(fold, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter ps = new PrintWriter(fos);
			logcat(ps);
			ex.printStackTrace(ps);
			ps.close();
		} catch (Exception unableToLogCrash) {
			return;
		} finally {
			// Runs even when writing the crash file fails, because finally still executes after
			// the return in catch.
			if (originalHandler != null) {
				originalHandler.uncaughtException(thread, ex);
			}
		}
	}
}
