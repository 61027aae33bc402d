package cn.vallavio.nbbaby.common.utils;

/**
 * The string helpers of commons-lang3 under this package's name.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
