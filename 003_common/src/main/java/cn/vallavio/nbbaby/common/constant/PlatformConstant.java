/*
 * Platform names and a list of them, android then ios, built when the class loads.
 */
package cn.vallavio.nbbaby.common.constant;

import java.util.ArrayList;
import java.util.List;

public class PlatformConstant {

    public static String ANDROID = "android";

    public static String IOS = "ios";

    public static List<String> PLATFORM_LIST = new ArrayList<>();
    static {
        PLATFORM_LIST.add(ANDROID);
        PLATFORM_LIST.add(IOS);
    }
}
