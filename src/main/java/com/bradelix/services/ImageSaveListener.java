/*
 * Receives image loader callbacks for the picture prefetch started by GcmIntentService and writes
 * each loaded bitmap to the external cache as a quality-100 JPEG. The file sits under
 * "uil-images/" with the MD5-generated name of its URI, the same path handleNewsMessage checks so
 * it won't fetch a saved picture twice. The start, failure and cancel callbacks do nothing.
 */
package com.bradelix.services;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.bradelix.mynit.MynitApplication;

import java.io.File;
import java.io.FileOutputStream;

class ImageSaveListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final GcmIntentService service;

    ImageSaveListener(GcmIntentService service) {
        this.service = service;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap writes nothing.
        if (loadedImage != null) {
            String filename = imageUri;
            try {

                final Md5FileNameGenerator generator = new Md5FileNameGenerator();
                final File cached = new File(MynitApplication.getAppContext().getExternalCacheDir(),
                        "uil-images/" + generator.generate(filename));
                FileOutputStream fileOutputStream = new FileOutputStream(cached);
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {}

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
}
