/*
 * Lists content states by status code, from -99 to 1, each with a name, and resolves a code to its
 * name or constant by scanning values().
 */
package cn.vallavio.nbbaby.common.enums;

/**
 * 内容状态码
 *
 */
public enum StatusEnum {
    
    STATUS_DELETE(-99, "无用状态"),
    STATUS_INVALID(-1, "禁用"),
    STATUS_DRAFT(0, "草稿"),
    STATUS_NORMAL(1, "发布");
    
    private int status;
    private String name;

    private StatusEnum(int status, String name) {
        this.status = status;
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public static String getName(int status) {
        for (StatusEnum s : StatusEnum.values()) {
            if (s.getStatus() == status) {
                return s.getName();
            }
        }
        return null;
    }

    /**
     * Both lookups return null for a code with no constant, such as 2 or -2, so their results need
     * a null check.
     */
    public static StatusEnum getStatus(int status) {
        for (StatusEnum se : StatusEnum.values()) {
            if (se.getStatus() == status) {
                return se;
            }
        }
        return null;

    }


}
