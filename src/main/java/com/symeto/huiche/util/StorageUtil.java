/*
 * Storage queries: free space on the file system holding a path, whether external storage is
 * mounted, and the volume paths obtained from StorageManager by reflection.
 */
package com.symeto.huiche.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class StorageUtil {

	/**
	 * 单位为MB
	 * @param path
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public long getAvailableSize(String path){
		File file=new File(path);
		StatFs statFs=new StatFs(file.getPath());
		long blockSize=statFs.getBlockSize();
		long blocks=statFs.getAvailableBlocks();
		// Free blocks times block size, in whole MB by integer division. For example, 262144
		// blocks of 4096 bytes gives 1024.
		long availableSize=blockSize*blocks/1024/1024;

		return availableSize;
	}

	public boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public String[] getVolumePaths(Context context){
		StorageManager storageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		String[] paths=null;
		try {
			// getVolumePaths is looked up by name at run time. On any failure the stack trace is
			// printed and null is returned.
			final Method getVolumePaths=storageManager.getClass().getMethod("getVolumePaths");
			paths=(String[])(String[])getVolumePaths.invoke(storageManager);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return paths;
	}
}
