package cn.vallavio.nbbaby.common.constant.mbm;

/**
 * 缓存的key
 */
public class ConsumerTerminalCacheKey {
	
	//前台用户信息
    public static final String CUR_USER_KEY = "kmmbm:consumer:user:";

}
