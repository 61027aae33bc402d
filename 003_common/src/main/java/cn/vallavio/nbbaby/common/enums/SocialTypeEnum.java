/*
 * Translates content types between a social numbering (1 to 7) and the baby type numbering; each
 * constant holds one pair plus a label. Both lookups scan values() and return the first match.
 */
package cn.vallavio.nbbaby.common.enums;

import cn.vallavio.nbbaby.common.constant.BabyTypeConstant;

public enum SocialTypeEnum{
    TOPIC(1, 11, "话题"),
    NOTE(2, 1, "笔记"),
    PHOTO(3, 12, "相册"),
    ASK(4, 3, "问答"),
    ARTICLE(5, 2, "文章"),
    VIDEO(6, 4, "视频"),
    MINI_VIDEO(7, 10, "小视频");

    private final int socialValue;
    private final int babyValue;
    private final String name;

    SocialTypeEnum(int socialValue, int babyValue,String name) {
        this.socialValue = socialValue;
        this.babyValue = babyValue;
        this.name = name;
    }


    public static int getSocialTypeByBabyType(int babyType){
        for (SocialTypeEnum contentType : SocialTypeEnum.values()){
            if (babyType == contentType.getBabyValue()){
                return contentType.getSocialValue();
            }
        }
        // An unknown baby type gives 0, which no constant uses as a social value; for example 10
        // gives 7 and 5 gives 0.
        return 0;
    }

    public static int getBabyTypeBySocialType(int socialType){
        for (SocialTypeEnum contentType : SocialTypeEnum.values()){
            if (socialType == contentType.getSocialValue()){
                return contentType.getBabyValue();
            }
        }
        // An unknown social type falls back to the note type instead of a sentinel value.
        return BabyTypeConstant.TYPE_NOTE;
    }

    public int getSocialValue(){
        return this.socialValue;
    }

    public int getBabyValue(){
        return this.babyValue;
    }

    public String getName() {
        return name;
    }
}
