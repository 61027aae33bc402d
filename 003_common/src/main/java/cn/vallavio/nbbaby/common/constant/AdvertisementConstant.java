/*
 * Two integer content-type codes, 0 and 1, for advertisements.
 */
package cn.vallavio.nbbaby.common.constant;

public class AdvertisementConstant {

    public static final int CONTENT_TYPE_NORMAL = 0;

    public static final int CONTENT_TYPE_TOPIC = 1;

}
