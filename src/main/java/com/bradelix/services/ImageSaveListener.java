package com.bradelix.services;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.a.a.b.c;
import com.bradelix.mynit.MynitApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Each loaded image is saved as a quality-100 JPEG under uil-images in the external cache. It is
 * named by the same generator handleNewsMessage checks, so later messages skip the fetch.
 */
class ImageSaveListener implements com.c.a.b.f.a_2 {

    final GcmIntentService service;

    ImageSaveListener(GcmIntentService service) {
        this.service = service;
    }

    @Override
    public void a(String imageUri, View view) {}

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            String filename = imageUri;
            try {

                final c generator = new c();
                final File cached = new File(MynitApplication.getInstance().getExternalCacheDir(),
                        "uil-images/" + generator.a(filename));
                FileOutputStream fileOutputStream = new FileOutputStream(cached);
                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {}

    @Override
    public void b(String imageUri, View view) {}
}
