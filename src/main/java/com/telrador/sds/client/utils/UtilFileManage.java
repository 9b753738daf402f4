/*
 * Reads and writes whole files under a directory path, as UTF-8 text or as raw bytes, deletes or
 * measures a file or a whole directory tree recursively, and formats byte counts for display. The
 * read and write methods handle their own errors: they print the stack trace, then read reports
 * failure as null and write returns silently, so callers cannot tell whether a write succeeded.
 */
package com.telrador.sds.client.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * SD卡文件操作
 */
public class UtilFileManage {

	/**
	 * 读取 dir 目录下 fileName 文件的内容
	 * 
	 * @return the text, or null when the file is missing or cannot be read
	 */
	public static String readSDData(String dir, String fileName) {
		File file = new File(dir, fileName);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// The file is copied in 4096-byte chunks until read returns -1, so the whole content
			// is held in memory before it is decoded.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			// Decoded as UTF-8, the same charset that writeSDData(String) uses to encode.
			return data.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// A failing close is ignored so that the text or null already chosen is still
			// returned.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 将 data 写入 dir 目录下的 fileName 文件（覆盖），目录不存在时创建
	 */
	public static void writeSDData(String dir, String fileName, String data) {
		writeSDData(dir, fileName, data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * 把字节写入 SD 卡上的文件（如图片）
	 */
	public static void writeSDData(String dir, String fileName, byte[] data) {
		FileOutputStream out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				// The result of mkdirs is not checked; if the folder cannot be made, the
				// FileOutputStream below throws and the exception is printed.
				folder.mkdirs();
			}
			// Opened without append, so an existing file is truncated and fully replaced.
			out = new FileOutputStream(new File(folder, fileName));
			out.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 文件大小格式化，size 单位为字节，如 1536 -> "1.50K"
	 */
	public static String fileSizeFormat(long size) {
		// The thresholds are 1024, 1024² and 1024³; bytes keep no decimals, e.g. 512 gives "512B",
		// while 1048575 gives 1023.999…, which is shown as "1024.00K".
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "M";
		} else {
			return df.format(size / 1073741824.0) + "G";
		}
	}

	/**
	 * 删除文件，或删除目录及其下所有文件
	 */
	public static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error; then only the delete below is tried, and it
			// fails on a non-empty directory.
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
		// Children are removed first so the directory is empty when it is deleted; the boolean
		// result is ignored, so partial failures go unreported.
		file.delete();
	}

	/**
	 * 文件或目录的大小，单位字节
	 */
	public static double getFolderSize(File file) {
		// A null or missing file gives 0; directories sum their children recursively, and
		// directory entries themselves add nothing.
		double size = 0;
		if (file == null || !file.exists()) {
			return size;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					size += getFolderSize(f);
				}
			}
		} else {
			size = file.length();
		}
		return size;
	}
}
