/*
 * Standalone BitmapFactory and JPEG helpers: scaled file decoding, quality stepping toward 100 KB,
 * saving to external storage, and wrapping JPEG bytes in a stream; no state is shared between
 * them.
 */
package com.android.rabit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageTools {
	/** 按目标宽高取采样率读取图片 */
	public static Bitmap readBitmapAutoSize(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The scale is the larger whole-number ratio: a 4000x3000 image for 800x500 gives max(5,
		// 6) = 6, which the decoder rounds down to 4; a width or height of 0 throws
		// ArithmeticException.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 降低质量直到不超过100KB */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Size is floored to whole KB, so 100.9 KB stops the loop; quality stops at 10 even if the
		// output is still larger.
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	/** 保存为本地jpg，返回路径 */
	public static String savePhotoToLocal(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory(), "paimai_" + System.currentTimeMillis() + ".jpg");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the write fails, the trace is printed and the path is still returned.
		return file.getAbsolutePath();
	}

	public static InputStream Bitmap2InputStream(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}
}
