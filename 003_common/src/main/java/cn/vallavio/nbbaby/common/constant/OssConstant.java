/*
 * Map keys that tell OSS file uploads for the baby album apart from uploads for notes.
 */
package cn.vallavio.nbbaby.common.constant;

public class OssConstant {
	
	public static final String TARGET_BABY_ALBUM = "babyAlbum";// OSS文件map key表达标识
	
	public static final String TARGET_NOTE = "note";

}
