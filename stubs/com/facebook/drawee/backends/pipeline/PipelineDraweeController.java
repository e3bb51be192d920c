// Stand-in for Fresco's PipelineDraweeController: reads the image (http(s) by URL, any other scheme through the
// ContentResolver) on a background thread, decodes it with ImageDecoder (animated GIF/WebP give an Animatable)
// or BitmapFactory, and sets it on the main thread, then tells the listener. No cache is kept.
package com.facebook.drawee.backends.pipeline;

import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PipelineDraweeController implements DraweeController {
    /**
     * One thread is shared by all controllers, so loads run one after another, unlike Fresco's
     * pooled executors.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = String.valueOf(ids.getAndIncrement());
    private final Uri uri;
    private final ControllerListener<Object> listener;

    PipelineDraweeController(Uri uri, ControllerListener<Object> listener) {
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void loadInto(final ImageView view) {
        final Handler main = new Handler(Looper.getMainLooper());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                Throwable failure = null;
                try {
                    // Reads the whole image into memory and decodes it at full size; it never
                    // downsamples or resizes.
                    drawable = decode(read(view));
                } catch (Throwable t) {
                    failure = t;
                }
                final Drawable image = drawable;
                final Throwable error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getController() != PipelineDraweeController.this) {
                            return;
                        }
                        if (image == null) {
                            if (listener != null) listener.onFailure(id, error);
                            return;
                        }
                        view.setImageDrawable(image);
                        if (listener != null) {
                            listener.onFinalImageSet(id, new ImageInfo() {
                                @Override
                                public int getWidth() {
                                    return image.getIntrinsicWidth();
                                }

                                @Override
                                public int getHeight() {
                                    return image.getIntrinsicHeight();
                                }
                            }, image instanceof Animatable ? (Animatable) image : null);
                        }
                    }
                });
            }
        });
    }

    private byte[] read(ImageView view) throws IOException {
        String scheme = uri.getScheme();
        InputStream in = "http".equals(scheme) || "https".equals(scheme)
                ? new URL(uri.toString()).openStream()
                : view.getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private Drawable decode(byte[] bytes) throws IOException {
        // Below API 28, BitmapFactory decodes a still bitmap, so an animated image shows only its
        // first frame and no Animatable reaches the listener.
        if (Build.VERSION.SDK_INT >= 28) {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
        }
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        return new BitmapDrawable(null, bitmap);
    }
}
