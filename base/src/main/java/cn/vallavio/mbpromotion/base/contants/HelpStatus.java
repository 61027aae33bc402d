package cn.vallavio.mbpromotion.base.contants;

/**
 * Why a help was refused; sent as the data of the error answer of /helpUpdate.
 */
public class HelpStatus {

    public static final int HELPED = 1;

    public static final int NO_REMAIN_NUM = 2;

    public static final int PERSON_NUM_OVER = 3;

    /**
     * 另一个助力正在处理（锁被占用）
     */
    public static final int LOCKED = 4;
}
