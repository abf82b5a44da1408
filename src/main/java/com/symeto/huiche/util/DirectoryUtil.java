/*
 * Makes sure a directory path exists, creating missing parent directories, and returns false for
 * null or when creation fails.
 */
package com.symeto.huiche.util;

import java.io.File;

public class DirectoryUtil {


	/**
	 * 该方法用于判断指定路径是否存在，若不存在则创建该目录
	 * @param strDir 指定路径
	 * @return 该路径是否存在
	 */
	public static boolean ensureDirectory(String strDir){
		if (strDir==null){
			return false;
		}
		File file = new File(strDir);
		if (file.exists()){
			return true;
		}
		return file.mkdirs();
	}

}
