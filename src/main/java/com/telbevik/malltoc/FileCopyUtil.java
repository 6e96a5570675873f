package com.telbevik.malltoc;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopyUtil {

	/**
	 * 将输入流中的数据复制到输出流
	 *
	 * @param is     输入流
	 * @param out    文件输出流
	 * @throws IOException
	 */
	public static void copyStream(ByteArrayInputStream is, FileOutputStream out)
			throws IOException {
		// This copies in 1024-byte chunks until read returns -1. Neither stream is closed here;
		// the caller owns both.
		byte[] bytes = new byte[1024];
		int i = 0;
		while ((i = is.read(bytes)) != -1) {
			out.write(bytes, 0, i);
		}
	}

}
