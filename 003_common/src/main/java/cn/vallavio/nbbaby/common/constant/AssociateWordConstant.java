package cn.vallavio.nbbaby.common.constant;

/**
 * 联想词内容类型
 **/
public class AssociateWordConstant {

    /**
     * 普通内容
     */
    public static final int CONTENT_TYPE_NORMAL = 0;

    /**
     * 话题列表页、详情页
     */
    public static final int CONTENT_TYPE_TOPIC = 1;
}
