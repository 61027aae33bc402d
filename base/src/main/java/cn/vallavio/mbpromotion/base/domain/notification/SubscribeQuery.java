/*
 * Chainable filter for subscriptions over the NotificationSubscribe columns user, open id,
 * template, template type, business and status.
 */
package cn.vallavio.mbpromotion.base.domain.notification;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SubscribeQuery {

    private Integer userId;

    private String openId;

    private String templateId;

    private Integer templateType;

    private Integer businessId;

    private Integer status;
}
