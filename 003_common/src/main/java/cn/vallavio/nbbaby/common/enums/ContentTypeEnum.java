/*
 * Maps content types both ways between a case-insensitive string name and an int baby type value,
 * and also gives a display full name. Every lookup scans values() in declaration order and returns
 * the first match. The wrapper methods turn a miss into an empty string, null or 0, depending on
 * the method.
 */
package cn.vallavio.nbbaby.common.enums;

public enum ContentTypeEnum {


    Article("Article","文章",2),
    Video("Video","视频",4),
    /**
     * Shares the name "Video" with the entry above, so a lookup by name always resolves to Video
     * (4) and never to this entry; among the lookups, only its value 10 reaches it.
     */
    MiniVideo("Video","短视频",10),
    AD("Ad","广告",7),
    Question("Question","问答",3),
    Post("Post","笔记",1);
    private final String name;
    private final String fullName;
    private final int value;

    private ContentTypeEnum(String name,String fullName,int value) {
        this.name = name;
        this.fullName = fullName;
        this.value = value;
    }

    public static ContentTypeEnum getSourceByName(String name){
        for (ContentTypeEnum contentType : ContentTypeEnum.values()){
            String contentTypeName = contentType.getName();
            if (contentTypeName.equalsIgnoreCase(name)){
                return contentType;
            }
        }
        return null;
    }

    public static ContentTypeEnum getSourceByBabyType(int babyType){
        for (ContentTypeEnum contentType : ContentTypeEnum.values()){
            if (contentType.getValue() == babyType){
                return contentType;
            }
        }
        return null;
    }

    public static String getContentTypeByBabyType(int babyType){
        ContentTypeEnum contentTypeEnum = getSourceByBabyType(babyType);
        return contentTypeEnum != null ? contentTypeEnum.getName() : "";
    }

    public static String getFullNameByBabyType(int babyType){
        ContentTypeEnum contentTypeEnum = getSourceByBabyType(babyType);
        return contentTypeEnum != null ? contentTypeEnum.getFullName() : "";
    }

    /**
     * Returns null, not 0, for an unknown or null name, so unboxing the result without a check
     * throws a NullPointerException.
     */
    public static Integer getBabyTypeByContentType(String contentType){
        ContentTypeEnum contentTypeEnum = getSourceByName(contentType);
        return contentTypeEnum != null ? contentTypeEnum.getValue() : null;
    }

    public static int getTypeByName(String name){
        ContentTypeEnum contentTypeEnum = getSourceByName(name);
        return contentTypeEnum != null ? contentTypeEnum.getValue() : 0;
    }

    public String getName(){
        return this.name;
    }

    public String getFullName(){
        return this.fullName;
    }

    public int getValue(){
        return this.value;
    }
}
