// Stand-in for AndroidVideoCache (the library is not served): the called members only.
package com.danikula.videocache.file;

/** Names the cache file of a URL. */
public interface FileNameGenerator {
    String generate(String url);
}
