package cn.vallavio.nbbaby.common.constant;

import cn.vallavio.nbbaby.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PageProtocol {

    public static List<String> FRONT_URI_WHITE_LIST = new ArrayList<>();

    public static String TARGET_INNER_PAGE;

    public static String TARGET_OUTER_PAGE;

    static {
        FRONT_URI_WHITE_LIST.add("/pages-one.example/klmm/");
        FRONT_URI_WHITE_LIST.add("/pages-two.example/vue/");
        FRONT_URI_WHITE_LIST.add("/pages-two.example/project/");

        TARGET_INNER_PAGE = "webView-internalLink";
        TARGET_OUTER_PAGE = "webView-externalLinks";
    }

    /**
     * A blank or null URL counts as external. The whitelist is matched against the host and path
     * right after the first "//", so "https://pages-two.example/vue/x" opens internally while
     * "https://other.example/pages-two.example/vue/x" does not.
     */
    public static String parseTarget(String url){
        if(StringUtils.isBlank(url)){
            return TARGET_OUTER_PAGE;
        }

        int hostStart = url.indexOf("//");
        for(String passUrl : FRONT_URI_WHITE_LIST){
            if(hostStart > -1 && url.startsWith(passUrl, hostStart + 1)){
                return TARGET_INNER_PAGE;
            }
        }

        return TARGET_OUTER_PAGE;
    }

}
