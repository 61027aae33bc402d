/*
 * Enumerates two mobile platforms, each storing a lowercase text label.
 */
package cn.vallavio.nbbaby.common.enums;

public enum PlatformEnum {
    ANDROID("android"),

    IOS("ios");

    private PlatformEnum(String name) {
        this.name = name;
    }

    private String name;



}
