/*
 * Renders a view to a bitmap and writes it as a JPEG named after the id into a folder on external
 * storage. It returns the written file's path, or an empty string when storage is not mounted or
 * writing fails.
 */
package com.bradelix.utilities;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ViewScreenshotSaver {

	public static String saveScreenshot(View view, long id) {
		String status = Environment.getExternalStorageState();
		String fileName = new StringBuilder().append("mynit_").append(id)
				.append(".").append("jpg").toString();
		String path = "";

		view.setDrawingCacheEnabled(true);

		view.buildDrawingCache(true);
		// The bitmap is copied before destroyDrawingCache, which releases the cache bitmap.
		Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();

		if ("mounted".equals(status)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/mynit");

			// Example: id 42 gives <external storage>/mynit/mynit_42.jpg.
			path = dir + "/" + fileName;
			File dirs = new File(Environment.getExternalStorageDirectory()
					+ "/mynitScreenShot");
			if (dirs.exists()) {
				dirs.delete();
			}
			if (!dir.exists()) {
				dir.mkdir();
			}

			File file = new File(path);
			try {
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.close();
			} catch (Exception e) {
				e.printStackTrace();
				path = "";
			}

		}

		return path;
	}

}
