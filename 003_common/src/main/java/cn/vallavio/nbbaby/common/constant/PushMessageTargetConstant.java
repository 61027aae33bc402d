/*
 * Target strings placed in push messages to choose the destination page.
 */
package cn.vallavio.nbbaby.common.constant;

public class PushMessageTargetConstant {
	
	public static final String FETAL_MOVEMENT = "shuTaiDong-home";//胎动
	
	public static final String LIVE_APPOINTMENT = "liveRoom";//直播预约

}
