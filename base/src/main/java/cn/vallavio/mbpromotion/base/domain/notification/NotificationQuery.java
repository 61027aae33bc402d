package cn.vallavio.mbpromotion.base.domain.notification;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Which subscription to send to: the user, the template type and the business (order or activity).
 */
@Data
@Accessors(chain = true)
public class NotificationQuery {

    private Integer userId;

    private Integer templateType;

    private Integer businessId;
}
