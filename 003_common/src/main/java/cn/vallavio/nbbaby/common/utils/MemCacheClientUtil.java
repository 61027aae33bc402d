/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package cn.vallavio.nbbaby.common.utils;

public class MemCacheClientUtil {
}
