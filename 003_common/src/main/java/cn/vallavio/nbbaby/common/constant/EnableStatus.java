package cn.vallavio.nbbaby.common.constant;

/**
 * 状态
 * 
 */
public class EnableStatus {

	/**
	 * 启用
	 */
	public static final int ENABLE = 1;

	/**
	 * 禁用
	 */
	public static final int DISABLE = 0;
}
