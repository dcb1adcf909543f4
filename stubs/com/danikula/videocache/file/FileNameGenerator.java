// Stand-in for AndroidVideoCache: names the cache file of a video address.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
