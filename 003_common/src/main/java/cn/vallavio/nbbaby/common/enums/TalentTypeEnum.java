/*
 * Identifies a talent kind by the pair of talent type and agency level: type 3 is split into four
 * levels, and every other type uses level -1. Both lookups need the exact pair and scan values()
 * in declaration order.
 */
package cn.vallavio.nbbaby.common.enums;

/**
 * 达人类型
 */
public enum TalentTypeEnum {

    DEFAULT(-1, -1, "默认"),
    TALENT(0, -1, "认证达人"),
    EDITOR(1, -1, "内部编辑"),
    PROFESSOR(2, -1, "行业专家"),
    AGENCY_NORMAL(3, 1, "服务机构"),
    AGENCY_SILVER(3, 2, "认证机构"),
    AGENCY_GOLD(3, 3, "认证机构"),
    AGENCY_DIAMOND(3, 4, "认证机构"),
    NBJ(4, -1, "尿布鲸"),
    NPJ(5, -1, "奶瓶鲸"),
    XBJ(6, -1, "学步鲸"),
    WHJ(7, -1, "文化鲸"),
    ZYJ(8, -1, "状元鲸");

    //达人类型，0-认证达人 1-内部编辑，2-行业专家， 3-服务机构，4-尿布鲸，5-奶瓶鲸，6-学步鲸，7-文化鲸，8-状元鲸
    private int talentType;

    //达人级别
    private int agencyLevel;

    private String talentTypeName;

    /**
     * A miss returns an empty string; for example (3, 2) gives AGENCY_SILVER's label, but (0, 1)
     * matches nothing because TALENT is stored with level -1.
     */
    public static String getTalentTypeNameByTalentType(int talentType, int agencyLevel) {
        for (TalentTypeEnum typeEnum : values()) {
            if (typeEnum.getTalentType() == talentType && typeEnum.getAgencyLevel() == agencyLevel) {
                return typeEnum.getTalentTypeName();
            }
        }
        return "";
    }


    public static TalentTypeEnum getTalentTypeEnumByTalentType(int talentType, int agencyLevel) {
        for (TalentTypeEnum typeEnum : values()) {
            if (typeEnum.getTalentType() == talentType && typeEnum.getAgencyLevel() == agencyLevel) {
                return typeEnum;
            }
        }
        // A miss falls back to DEFAULT, whose own pair (-1, -1) is also a valid match.
        return DEFAULT;
    }


    public int getTalentType() {
        return talentType;
    }

    public int getAgencyLevel() {
        return agencyLevel;
    }

    public String getTalentTypeName() {
        return talentTypeName;
    }

    TalentTypeEnum(int talentType, int agencyLevel,String talentTypeName) {
        this.talentType = talentType;
        this.agencyLevel = agencyLevel;
        this.talentTypeName=talentTypeName;
    }

}
