// Stand-in for Fresco's DiskCacheConfig: holds the sizes asked for; the Fresco stand-in keeps no disk cache.
package com.facebook.cache.disk;

import android.content.Context;

public final class DiskCacheConfig {
    private final long maxCacheSize;
    private final long maxCacheSizeOnLowDiskSpace;
    private final long maxCacheSizeOnVeryLowDiskSpace;

    private DiskCacheConfig(Builder builder) {
        maxCacheSize = builder.maxCacheSize;
        maxCacheSizeOnLowDiskSpace = builder.maxCacheSizeOnLowDiskSpace;
        maxCacheSizeOnVeryLowDiskSpace = builder.maxCacheSizeOnVeryLowDiskSpace;
    }

    /**
     * Ignores the context, which the real builder uses for the cache directory. Sizes that are
     * never set stay 0 instead of taking Fresco's defaults.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private long maxCacheSize;
        private long maxCacheSizeOnLowDiskSpace;
        private long maxCacheSizeOnVeryLowDiskSpace;

        private Builder() {
        }

        public Builder setMaxCacheSize(long size) {
            maxCacheSize = size;
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long size) {
            maxCacheSizeOnLowDiskSpace = size;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long size) {
            maxCacheSizeOnVeryLowDiskSpace = size;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
