/*
 * Thin wrapper that hands bean property copying from source to target to Spring's BeanUtils.
 */
package cn.vallavio.nbbaby.common.utils;

import org.springframework.beans.BeanUtils;

/**
 * 对象工具类
 */
public class ObjectUtils {
    public static void copyProperties(Object source, Object target){
        BeanUtils.copyProperties(source,target);
    }
}
