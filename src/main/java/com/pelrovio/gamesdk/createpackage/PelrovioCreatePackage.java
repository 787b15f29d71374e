/*
 * Copies a bundled text asset byte for byte into the app's private files directory, saving it
 * there as a Java source file. The public createPackage entry hands off to writeData, which opens
 * the asset through getInputStr and streams it to disk in 1024-byte chunks. A lazily created
 * shared instance is available through getInstance, though the constructor is also public.
 */
package com.pelrovio.gamesdk.createpackage;

import android.app.Activity;
import android.content.res.AssetManager;

import com.pelrovio.gamesdk.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PelrovioCreatePackage {
	private static PelrovioCreatePackage mCreatePackage;
	private final String TAG ="pelrovio-CreatePackage";

	public PelrovioCreatePackage(){
		
	}
	
	/**
	 * Synchronized so two threads calling at once cannot each create an instance: the first call
	 * creates it and later calls return that same object.
	 */
	public static synchronized PelrovioCreatePackage getInstance(){
		if(mCreatePackage == null){
			mCreatePackage = new PelrovioCreatePackage();
		}
		return mCreatePackage;
	}
	
	public void createPackage(Activity act){
		writeData(act);
	}
	
	
	private void writeData(Activity act){
		// Try-with-resources closes the asset stream on every exit, including the early return
		// when the asset could not be opened.
		try (InputStream mInStream = getInputStr(act)) {
			if (mInStream == null) {
				// getInputStr has logged the missing asset
				return;
			}
			// FileOutputStream creates the file or truncates an existing one, so each call
			// replaces the previous copy.
			OutputStream mOutStream = new FileOutputStream(act.getFilesDir() + "/WXPayEntryActivity.java");
			byte[] buf = new byte[1024];
			int len = 0;
			// read returns -1 at end of stream, and only the first len bytes of buf are written.
			// For example, a 2500-byte asset is written as 1024, 1024 and then 452 bytes.
			while((len = mInStream.read(buf)) !=-1){
				mOutStream.write(buf,0,len);
			}
			
			mOutStream.close();
			Log.i(TAG, "写入完成！" );
		} catch (FileNotFoundException e) {
			Log.i(TAG, "IO异常！" );
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "IO异常！" );
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Returns null instead of throwing when the asset cannot be opened, and writeData checks for
	 * that null.
	 */
	private InputStream getInputStr(Activity act){
		AssetManager assets = act.getAssets();
		InputStream mInputStream = null;
		try {
			mInputStream = assets.open("WXPayEntryActivity.txt");
		} catch (IOException e) {
			Log.i(TAG, "出异常了");
		}
		return mInputStream;
	}
	
	
	private File getOutputFile(Activity act) {
		String packageName = act.getPackageName();
		String desPath = packageName.replace(".", "/") + "/wxapii/";
		File dirFile = new File(desPath);
		Log.i(TAG, "desPath=" + desPath);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		dirFile = new File("");
		Log.i(TAG, "dirFile=" + dirFile.toString());
		return dirFile;
	}
	
	
	
}
