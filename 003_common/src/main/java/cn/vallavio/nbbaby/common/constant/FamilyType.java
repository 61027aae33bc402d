/*
 * Names the six family roles, from father to maternal grandmother, and answers questions about
 * them: display name, role count, which roles can manage, which roles are still free, and whether
 * a code is valid. Two private maps hold the role names. Manager roles are father and mother only,
 * and the validity checks use numeric bounds, so the role codes must stay in one unbroken range.
 */
package cn.vallavio.nbbaby.common.constant;

import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FamilyType {

    /**
     * The map uses role constants declared further down; this works because those are compile-time
     * int constants, which are inlined. Changing them to non-constant values would give zero keys
     * when the class loads.
     */
    private static final Map<Integer, String> FAMILY_TYPE = new HashMap<Integer, String>(){{
       put(FATHER, "爸爸");
       put(MOTHER, "妈妈");
       put(PATERNAL_GRANDFATHER, "爷爷");
       put(PATERNAL_GRANDMOTHER, "奶奶");
       put(MATERNAL_GRANDFATHER, "外公");
       put(MATERNAL_GRANDMOTHER, "外婆");
    }};

    /** 操作人权限类型 */
    private static final Map<Integer, String> MANAGER_TYPE = new HashMap<Integer, String>(){{
       put(FATHER, "爸爸");
       put(MOTHER, "妈妈");
    }};

    /**
     * A null or unknown code gives false, since the map holds only keys 1 and 2.
     */
    public static boolean isManagerType(Integer familyType){
        return MANAGER_TYPE.keySet().contains(familyType);
    }

    /**
     * The six roles give 6.
     */
    public static int getFamilySize(){
        return FAMILY_TYPE.keySet().size();
    }

    /**
     * A null or unknown code gives an empty string rather than null, so callers can display the
     * result directly.
     */
    public static String getFamilyName(Integer familyType){
        String familyName = FAMILY_TYPE.get(familyType);
        return Objects.isNull(familyName) ? "" : familyName;
    }

    public static List<Integer> getManagerTypes(){
        List<Integer> types = new ArrayList<>();
        types.add(FATHER);
        types.add(MOTHER);
        return types;
    }

    /**
     * 创建者和操作人名单称互斥
     * @param bindFamilyTypes 已占用名称
     */
    public static List<Integer> getRemainManageType(List<Integer> bindFamilyTypes){
        // Passes the manager role keys and the roles already taken to CollectionUtils.subtract;
        // the result depends on that utility.
        return CollectionUtils.subtract(MANAGER_TYPE.keySet(), bindFamilyTypes);
    }

    public static List<Integer> getRemainFamilyType(List<Integer> bindFamilyTypes){
        return CollectionUtils.subtract(FAMILY_TYPE.keySet(), bindFamilyTypes);
    }

    /**
     * Checks against the bounds 1 and 2 through ValidateUtil.range, and does not look at
     * MANAGER_TYPE.
     */
    public static boolean validManageType(Integer manageType){
        return ValidateUtil.range(manageType, FATHER, MOTHER);
    }

    public static boolean validFamilyType(Integer familyType){
        return ValidateUtil.range(familyType, min(), max());
    }

    /* ************************************** 家庭人名称角色 ************************************* */
    public static final int FATHER = 1;
    public static final int MOTHER = 2;
    public static final int PATERNAL_GRANDFATHER = 3;
    public static final int PATERNAL_GRANDMOTHER = 4;
    public static final int MATERNAL_GRANDFATHER = 5;
    public static final int MATERNAL_GRANDMOTHER = 6;

    /**
     * min and max rely on the codes running 1 to 6 with no gaps; a new role needs max updated to
     * match.
     */
    public static int min(){
        return FATHER;
    }

    public static int max(){
        return MATERNAL_GRANDMOTHER;
    }
}
