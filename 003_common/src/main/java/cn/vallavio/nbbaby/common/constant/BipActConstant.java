/*
 * String action names for focus and collect requests.
 */
package cn.vallavio.nbbaby.common.constant;

public class BipActConstant {
    
    public static final String FOCUS_ADD = "add";
    
    public static final String FOCUS_DELETE = "delete";
    
    public static final String FOCUS_FIND = "findFocusInfo";
    
    /**
     * Same value as FOCUS_ADD, so the string alone can't tell a collect add from a focus add; the
     * request kind decides.
     */
    public static final String COLLECT_ADD = "add";
    
    public static final String COLLECT_DEL = "del";
}
