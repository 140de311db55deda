package com.braralio.neko.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class FileUtils {

	/**
	 * The path of a picked file. A file Uri gives its own path; the content of any other Uri is
	 * copied into the app's cache folder, and that copy's path is given. Null when it cannot be
	 * read.
	 */
	public static String getPath(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		File copy = new File(context.getCacheDir(), ChatUtil.generateNameFromDate(new Date()));
		try (InputStream in = context.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(copy)) {
			copy(in, out);
			return copy.getAbsolutePath();
		} catch (IOException e) {
			Logger.e("Cannot read " + uri + ": " + e);
			return null;
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
	}
}
