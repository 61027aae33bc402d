/*
 * Serializable request to add a number to one user property, where a negative value subtracts.
 * Lombok @Data generates its accessors.
 */
package cn.vallavio.nbbaby.common.rabbitmq.DTO;

import lombok.Data;

import java.io.Serializable;

@Data
public class SensorProfileIncrement implements Serializable {

    private static final long serialVersionUID = 7258811773097975828L;

    /**
     * The user whose property is adjusted, in the same form as in the other sensor holders.
     */
    private String distinctId;

    /**
     * distinct_id是否是登录ID。如果无法判断，还可以传递空值或者不传递。
     */
    private Boolean  isLoginId;

    /**
     * 需要修改的用户属性名称
     */
    private String property;

    /**
     * 需要追加的一个数字，这个值可以是负数以便实现减操作。
     */
    private Object value;

    /**
     * 业务线
     */
    private String serviceCode;

    /**
     * 站点
     */
    private String siteCode;

    private String fileNamePrefix;

}
