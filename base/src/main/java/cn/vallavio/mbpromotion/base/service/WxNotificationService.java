package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;

import org.springframework.stereotype.Service;

/**
 * WeChat subscribe messages: records subscriptions and sends to them.
 */
@Service
public class WxNotificationService {

    /**
     * Template types; the business id of a deposit refund is an order, of a deposit expansion an
     * activity.
     */
    public static final int TEMPLATE_TYPE_DEPOSIT_REFUND = 1;

    public static final int TEMPLATE_TYPE_DEPOSIT_EXPANSION = 2;

    /**
     * Throws when no business of that id exists for the template type.
     */
    public void checkBusinessId(Integer businessId, Integer templateType) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean subscribeNotification(SubscribeQuery query) {
        throw new UnsupportedOperationException("TODO");
    }

    /**
     * Sends a subscribe message to the user's recorded subscription for the template type and
     * business, and marks it sent; false when there is none to send to.
     */
    public boolean sendNotificationByQuery(NotificationQuery query) {
        throw new UnsupportedOperationException("TODO");
    }
}
