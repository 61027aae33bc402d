/*
 * Maps notice-type names to numeric notice codes in the 9001 to 9005 range, and defines read and
 * unread status values.
 */
package cn.vallavio.nbbaby.common.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * ucenterbip 消息类型，阅读状态常量
 **/
public class BipNoticeTypeConstant {
    /** 点赞 */
    public static final Integer LIKE = 9003;

    /** 收藏 */
    public static final Integer COLLECT = 9002;

    /** 关注 */
    public static final Integer FOCUS = 9004;

    /** 评论 */
    public static final Integer COMMENT = 9005;

    /** 系统 */
    public static final Integer SYSTEM = 9001;

    public static final String LIKE_STR = "like";

    public static final String COLLECT_STR = "collect";

    public static final String FOCUS_STR = "focus";

    public static final String COMMENT_STR = "comment";

    public static final String SYSTEM_STR = "system";

    /** 已读 */
    public static final Integer STATUS_READ = 1;
    /** 未读 */
    public static final Integer STATUS_UNREAD = 0;

    /**
     * Anonymous HashMap subclass filled at class load; it is public and mutable, so any caller can
     * change the lookups getTypeValue sees.
     */
    public static Map<String, Integer> typeMap = new HashMap<String, Integer>() {{
        put(LIKE_STR, LIKE);
        put(COLLECT_STR, COLLECT);
        put(FOCUS_STR, FOCUS);
        put(COMMENT_STR, COMMENT);
        put(SYSTEM_STR, SYSTEM);
    }};

    /**
     * For example "like" gives 9003. An unknown or null key gives 0, which matches no notice type
     * but equals STATUS_UNREAD, so the two sets of codes must not be mixed.
     */
    public static Integer getTypeValue(String key){
        return typeMap.getOrDefault(key, 0);
    }
}
