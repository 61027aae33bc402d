/*
 * Names of the four runtime profiles, production to local, compared as strings.
 */
package cn.vallavio.nbbaby.common.constant;

public class ProfilesConstant {
	
	public static final String PROFILE_PROD = "prod";//生产环境
	
	public static final String PROFILE_TEST = "test";//测试环境
	
	public static final String PROFILE_DEV = "dev";//研发环境
	
	public static final String PROFILE_LOCAL = "local";//本地环境

}
