/*
 * Supplies an error code and message pair; code() and msg() only forward to the getters.
 */
package cn.vallavio.nbbaby.common.exception.code;

public interface ICodeAndMsg {
    String getCode();

    String getMsg();

    default String code() {
        return getCode();
    }

    default String msg() {
        return getMsg();
    }
}
