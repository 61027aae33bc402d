/*
 * String constants for X-prefixed HTTP header names, with no logic; each value is the exact header
 * text to read or write.
 */
package cn.vallavio.nbbaby.common.rest;

/**
 * The passport id value uses underscores rather than hyphens, and several constant names mix
 * letter case, so copy both names and values exactly as written instead of deriving them from a
 * pattern.
 */
public class RequestConstant {
    /**
     * 请求来源平台
     */
    public static final String X_PLATFORM = "X-Platform";

    /**
     * 设备号
     */
    public static final String X_DEVICE_ID = "X-Device-Id";

    /**
     * 版本号
     */
    public static final String X_API_VERSION = "X-Api-Version";

    /**
     * 版本号
     */
    public static final String X_APP_VERSION = "X-App-Version";

    /**
     * 推送tocken
     */
    public static final String X_PUSH_TOKEN = "X-Push-Token";

    public static final String X_MODEL = "X-Model";

    /**
     * sign校验
     */
    public static final String X_CALL_SIGN = "X-Call-Sign";

    /**
     * 通行证id
     */
    public static final String X_PASSPORT_Id = "X_Passport_Id";

    /**
     * 商城审核
     */
    public static final String X_InAppStore_Review = "X-InAppStore-Review";

    /**
     * 非个性化配置：是否允许非个性化
     */
    public static final String X_Indivaidual_IsAllowed ="X-Indivaidual-IsAllowed";
}
