/*
 * Serializable holder for setting a user's profile properties: the user, a property map, business
 * line and site, with Lombok @Data accessors.
 */
package cn.vallavio.nbbaby.common.rabbitmq.DTO;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class SensorProfile implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable.
     */
    private static final long serialVersionUID = -8012592156180145490L;

    /**
     * 用户的唯一标识。若是注册用户，建议是数据库中的用户ID；若是未注册用户，建议是Cookie ID等匿名ID。
     */
    private String distinctId;

    /**
     * distinct_id是否是登录ID。如果无法判断，可以选择传空值或者不传。
     */
    private Boolean  isLoginId;

    /**
     * 用户属性。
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
