/*
 * Builds cache key strings by filling String.format templates, one from a terminal and union id,
 * one from an auth token.
 */
package cn.vallavio.nbbaby.common.constant.mbm;

/**
 * 缓存的key
 */
public class AppointmentUserTerminalCacheKey {
	//检查单点登录时的缓存key
	public static final String LOGIN_KEY = "kmmbm:user:loginLock:t_%s_union_id_%s";
	//获取检查单点登录时的缓存key
	public static String getLoginKey(String terminal,String unionId) {
		// The terminal fills the first %s and the union id the second; a null prints as "null".
		return String.format(LOGIN_KEY, terminal,unionId);
	}
	//用户信息缓存
	public static final String APPOINTMENT_USER_KEY = "kmmbm:appointment:user:%s";
	//注意这里这里的参数是该用户在系统的authtoken值
	public static String getUserKey(String authToken) {
		return String.format(APPOINTMENT_USER_KEY, authToken);
	}
}
