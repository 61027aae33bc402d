/*
 * Lists the three data states, each with its int value and label.
 */
package cn.vallavio.nbbaby.common.enums;

/**
 * DataStatusEnum
 *
 * @Description 0-停用 1-启用 2-删除
 */
public enum DataStatusEnum {
    DISABLE(0, "停用"),
    ENABLE(1, "启用"),
    DELETE(2, "删除");
    public int value;
    public String valueName;

    DataStatusEnum(int value, String name) {
        this.value = value;
        this.valueName = name;
    }

    /**
     * Matches the literal numbers 0, 1 and 2 instead of reading the value field, and returns null
     * for any other number.
     */
    public static DataStatusEnum getDataStatus(int status) {
        if (status == 0) {
            return DISABLE;
        }
        if (status == 1) {
            return ENABLE;
        }
        if (status == 2) {
            return DELETE;
        }
        return null;
    }
}
