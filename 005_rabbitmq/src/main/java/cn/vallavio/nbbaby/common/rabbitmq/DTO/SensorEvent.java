/*
 * Serializable holder for one tracked event: the user, event name, device ID, a free-form property
 * map, business line and site. Lombok @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package cn.vallavio.nbbaby.common.rabbitmq.DTO;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class SensorEvent implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier can still be deserialized; changing it makes
     * them fail to load.
     */
    private static final long serialVersionUID = -1691630380459667304L;

    /**
     * 用户的唯一标识。若是注册用户，建议是数据库中的用户ID；若是未注册用户，建议是Cookie ID等匿名ID。
     */
    private String distinctId;

    /**
     * distinct_id是否是登录ID。如果无法判断，也可以传空值或不传。
     */
    private Boolean isLoginId;

    /**
     * 事件名称。当前项目内唯一。事件名称包含字母、数字、下划线和"$"符号，并且"$"只能作为事件名称的首位字符
     */
    private String eventName;

    /**
     * 设备ID
     */
    private String anonymousId;

    /**
     * 事件的属性。这些属性是本次『追踪/首次』事件发生时，一些附加的属性，每次发生事件时，都可以设置不同的属性值。该参数是一个 JSON 对象
     */
    private Map<String,Object> properties;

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
