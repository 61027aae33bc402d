/*
 * Push-message endpoint URLs. String.format builds each one from the service id and a path when
 * the class loads.
 */
package cn.vallavio.nbbaby.common.constant;

public class PushMessageConstant {
	
	private static final String push_message_service_id = "push-message";

	public static final String push_message = String.format("http://%s/%s", push_message_service_id, "pushMessage");

	public static final String sync_token = String.format("http://%s/%s", push_message_service_id, "push/token");

	public static final String app_upgrade = String.format("http://%s/%s", push_message_service_id, "push/appVersionUpgrade");
}
