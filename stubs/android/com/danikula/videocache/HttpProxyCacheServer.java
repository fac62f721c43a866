// Stand-in for AndroidVideoCache (the library is not served): the called members only.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

/**
 * A video cache proxy that caches nothing: every URL is handed through as it is, so players load
 * it straight from its server. The builder's settings have nothing to act on.
 */
public class HttpProxyCacheServer {

    /** The URL to play: here the URL itself. */
    public String getProxyUrl(String url) {
        return url;
    }

    /** Nothing is cached, so no cache event ever comes and the listener is not kept. */
    public void registerCacheListener(CacheListener cacheListener, String url) {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder cacheDirectory(File file) {
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
