/*
 * Gives the generator three file helpers: a recursive listing of the plain files under a folder, a
 * folder path that is created on demand and ends in the separator, and a UTF-8 write. They share
 * no state.
 */
package com.sh.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写
 */
public class FileUtil {

	/**
	 * 目录下的所有文件(含子目录)，目录不存在时为空
	 * @param dir 目录
	 * @return
	 */
	public static List<File> findAllChildFiles(String dir) {
		List<File> fileList = new ArrayList<File>();
		// listFiles returns null when the path is missing or is not a directory, so that case
		// yields an empty list.
		File[] children = new File(dir).listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// Subfolders are walked depth-first, so files at any depth join the one list.
					fileList.addAll(findAllChildFiles(child.getPath()));
				} else {
					fileList.add(child);
				}
			}
		}
		return fileList;
	}

	/**
	 * 目录路径，不存在时创建，以分隔符结尾
	 * @param dir 目录
	 * @return
	 */
	public static String directoryPath(String dir) {
		File directory = new File(dir);
		// mkdirs also creates missing parents and returns false when the folder already exists;
		// the path is returned either way.
		directory.mkdirs();
		return directory.getPath() + File.separator;
	}

	/**
	 * 以UTF-8写入文件
	 * @param path 文件路径
	 * @param text 内容
	 */
	public static void writeFile(String path, String text) throws IOException {
		// Files.write with no options creates the file or truncates an existing one; the parent
		// folder must already exist.
		Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
