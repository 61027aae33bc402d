/*
 * Lists source types by id 1 to 7 with a display name, and resolves an id to its name or constant
 * by scanning values().
 */
package cn.vallavio.nbbaby.common.enums;

/**
 * 素材图 类型
 *
 */
public enum SourceTypeEnum {
    
    TOPIC(1, "话题"),
    NOTE(2, "笔记"),
    ALBUM(3, "相册"),
    QUESTION(4, "问答"),
    ARTICLE(5, "文章"),
    VIDEO(6, "视频"),
    SHORT_VIDEO(7, "小视频");
    
    private int id;
    private String name;

    private SourceTypeEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static String getName(int id) {
        for (SourceTypeEnum s : SourceTypeEnum.values()) {
            if (s.getId() == id) {
                return s.getName();
            }
        }
        return null;
    }

    /**
     * Returns the constant itself for a matching id; both lookups return null for an id outside 1
     * to 7.
     */
    public static SourceTypeEnum getId(int id) {
        for (SourceTypeEnum se : SourceTypeEnum.values()) {
            if (se.getId() == id) {
                return se;
            }
        }
        return null;

    }


}
