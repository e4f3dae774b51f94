// Stand-in for the platform's cache key util.
package kd.bos.entity.cache;

public class CacheKeyUtil {
}
