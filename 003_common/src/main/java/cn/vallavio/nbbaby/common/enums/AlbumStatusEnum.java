/*
 * Defines the album states as an int code plus a description, and maps a stored code back to its
 * description or constant by scanning values(). Negative codes are the forbidden states, 0 awaits
 * review and positive codes are published.
 */
package cn.vallavio.nbbaby.common.enums;

/**
 * 相册状态
 */
public enum AlbumStatusEnum {

    // "-3 - 定时任务禁用 -2 - 机器禁用 -1 - 人工禁用 0 - 待审核 1 - 人工发布 2 - 机器发布"

    SCHEDULE_JOB_FORBIDDEN(-3, "定时任务禁用"),
    MACHINE_FORBIDDEN(-2, "机器禁用"),
    MANUAL_FORBIDDEN(-1, "人工禁用"),
    PRE_AUDITED(0, "待审核"),
    MANUAL_POST(1, "人工发布"),
    MACHINE_POST(2, "机器发布");

    private int code;

    private String desc;

    AlbumStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public static String getDesc(int code) {
        for (AlbumStatusEnum albumStatusEnum : AlbumStatusEnum.values()) {
            if (albumStatusEnum.getCode() == code) {
                return albumStatusEnum.getDesc();
            }
        }

        return null;
    }

    /**
     * A code with no constant gives null, so callers must check; for example -2 gives
     * MACHINE_FORBIDDEN.
     */
    public static AlbumStatusEnum getAlbumStatus(int code) {
        for (AlbumStatusEnum albumStatusEnum : AlbumStatusEnum.values()) {
            if (albumStatusEnum.getCode() == code) {
                return albumStatusEnum;
            }
        }

        return null;
    }


}
