package cn.com.prirenia.intranet.okgo.cache;

/**
 * How a request uses the response cache. The app asks for no cache.
 */
public enum CacheMode {
    NO_CACHE
}
