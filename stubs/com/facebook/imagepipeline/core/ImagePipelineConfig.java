// Stand-in for Fresco's ImagePipelineConfig: holds the settings asked for; the Fresco stand-in loads every image
// whole, without caches.
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;

public final class ImagePipelineConfig {
    private final DiskCacheConfig smallImageDiskCacheConfig;
    private final boolean downsampleEnabled;

    private ImagePipelineConfig(Builder builder) {
        smallImageDiskCacheConfig = builder.smallImageDiskCacheConfig;
        downsampleEnabled = builder.downsampleEnabled;
    }

    /**
     * Ignores the context, so null passes here, unlike in Fresco's builder.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private DiskCacheConfig smallImageDiskCacheConfig;
        private boolean downsampleEnabled;

        private Builder() {
        }

        public Builder setSmallImageDiskCacheConfig(DiskCacheConfig config) {
            smallImageDiskCacheConfig = config;
            return this;
        }

        public Builder setDownsampleEnabled(boolean enabled) {
            downsampleEnabled = enabled;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
