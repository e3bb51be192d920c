// Stand-in for Fresco's ImageInfo: what onFinalImageSet reports about the image that was set.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
