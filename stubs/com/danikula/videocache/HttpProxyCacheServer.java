// Stand-in for AndroidVideoCache: runs no local proxy; a video already in the cache folder (under
// the generator's name) is played from that file, any other is played from its own address.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(File cacheRoot, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    /** Whether the whole video is in the cache folder. */
    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    /** The cached file's address when cached, else the video's own address. */
    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(cacheFile(url)).toString() : url;
    }

    /** A listener of a video already cached hears at once that all of it is there. */
    public void registerCacheListener(CacheListener listener, String url) {
        if (listener != null && isCached(url)) {
            listener.onCacheAvailable(cacheFile(url), url, 100);
        }
    }

    public void unregisterCacheListener(CacheListener listener, String url) {
    }

    public static final class Builder {
        private final Context context;
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            File root = cacheRoot != null ? cacheRoot : new File(context.getCacheDir(), "video-cache");
            FileNameGenerator generator = fileNameGenerator != null ? fileNameGenerator
                    : url -> Integer.toHexString(url.hashCode());
            return new HttpProxyCacheServer(root, generator);
        }
    }
}
