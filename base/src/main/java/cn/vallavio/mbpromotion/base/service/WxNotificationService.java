/*
 * Records users' consent to WeChat subscribe messages and later sends one message per consent.
 * Subscribing writes a row with send status 0. Sending picks the newest unsent row for the user,
 * template type and business id, fills the template fields from the order service or the activity
 * table, posts them with a newly fetched access token, and sets the row to status 1 with a send
 * time. checkBusinessId checks a business id against those same two sources.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.hutool.http.HttpUtil;
import cn.vallavio.mbpromotion.base.config.BaseProperties;
import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.NotificationSubscribe;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.NotificationSubscribeMapper;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.intf.api.MbOrderService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * WeChat subscribe messages: records subscriptions and sends to them.
 */
@Service
public class WxNotificationService {
    private static final Logger log = LoggerFactory.getLogger(WxNotificationService.class);

    /**
     * Template types; the business id of a deposit refund is an order, of a deposit expansion an
     * activity.
     */
    public static final int TEMPLATE_TYPE_DEPOSIT_REFUND = 1;

    public static final int TEMPLATE_TYPE_DEPOSIT_EXPANSION = 2;

    @Autowired
    private NotificationSubscribeMapper notificationSubscribeMapper;

    @Autowired
    private ActivityMapper activityMapper;

    @Autowired
    private MbOrderService mbOrderService;

    @Autowired
    private BaseProperties baseProperties;

    /**
     * Throws when no business of that id exists for the template type.
     */
    public void checkBusinessId(Integer businessId, Integer templateType) {
        // Objects.equals copes with a null templateType, which reaches the last branch and throws.
        if (Objects.equals(templateType, TEMPLATE_TYPE_DEPOSIT_REFUND)) {
            if (getOrder(businessId) == null) {
                // The lookup goes through getOrder, so an error reply from the order service also
                // counts as no order.
                throw new FieldValidateException("订单不存在");
            }
        } else if (Objects.equals(templateType, TEMPLATE_TYPE_DEPOSIT_EXPANSION)) {
            if (activityMapper.selectById(businessId) == null) {
                throw new FieldValidateException("活动不存在");
            }
        } else {
            throw new FieldValidateException("模板类型错误");
        }
    }

    public boolean subscribeNotification(SubscribeQuery query) {
        // sendStatus 0 marks the row unsent; status is copied from the query as given.
        NotificationSubscribe subscribe = new NotificationSubscribe()
                .setUserId(query.getUserId())
                .setOpenId(query.getOpenId())
                .setTemplateId(query.getTemplateId())
                .setTemplateType(query.getTemplateType())
                .setBusinessId(query.getBusinessId())
                .setStatus(query.getStatus())
                .setSendStatus(0)
                .setCreatedTime(LocalDateTime.now());
        // Nothing checks for an existing row, so subscribing again adds another row.
        return notificationSubscribeMapper.insert(subscribe) > 0;
    }

    /**
     * Sends a subscribe message to the user's recorded subscription for the template type and
     * business, and marks it sent; false when there is none to send to.
     */
    public boolean sendNotificationByQuery(NotificationQuery query) {
        // Only the unsent row with the highest id is used; older unsent rows for the same key stay
        // at 0.
        NotificationSubscribe subscribe = notificationSubscribeMapper.selectList(Wrappers.<NotificationSubscribe>lambdaQuery()
                .eq(NotificationSubscribe::getUserId, query.getUserId())
                .eq(NotificationSubscribe::getTemplateType, query.getTemplateType())
                .eq(NotificationSubscribe::getBusinessId, query.getBusinessId())
                .eq(NotificationSubscribe::getSendStatus, 0)
                .orderByDesc(NotificationSubscribe::getId))
                .stream().findFirst().orElse(null);
        if (subscribe == null) {
            return false;
        }
        JSONObject message = new JSONObject();
        message.put("touser", subscribe.getOpenId());
        message.put("template_id", subscribe.getTemplateId());
        // The field values are read when the message is sent, not when the user subscribed.
        message.put("data", messageData(subscribe.getTemplateType(), subscribe.getBusinessId()));
        // A new access token is requested on every send.
        String url = baseProperties.getWxApiUrl() + "/cgi-bin/message/subscribe/send?access_token=" + getAccessToken();
        JSONObject result = JSON.parseObject(HttpUtil.post(url, message.toJSONString()));
        // getIntValue gives 0 for a missing errcode, so a reply without one counts as success.
        if (result == null || result.getIntValue("errcode") != 0) {
            log.warn("subscribe message fail subscribeId:{} result:{}", subscribe.getId(), result);
            return false;
        }
        // The row is marked only after success, so a failed send leaves it at 0 for a later call
        // to pick up again.
        subscribe.setSendStatus(1).setSendTime(LocalDateTime.now());
        notificationSubscribeMapper.updateById(subscribe);
        return true;
    }

    private String getAccessToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", "client_credential");
        params.put("appid", baseProperties.getCTerminalAppId());
        params.put("secret", baseProperties.getCTerminalSecret());
        // Uses the app id and secret configured for the C terminal.
        return JSON.parseObject(HttpUtil.get(baseProperties.getWxApiUrl() + "/cgi-bin/token", params)).getString("access_token");
    }

    private OrderVO getOrder(Integer orderId) {
        RespResult<OrderVO> orderDetail = mbOrderService.getOrderDetail(orderId.longValue());
        // null whenever RespResult.notOk reports the reply as failed.
        return RespResult.notOk(orderDetail) ? null : orderDetail.getData();
    }

    /**
     * The message's fields: the order's number and amount, or the activity's name and start.
     */
    private JSONObject messageData(Integer templateType, Integer businessId) {
        JSONObject data = new JSONObject();
        // Any template type other than 1 is handled as an activity.
        if (Objects.equals(templateType, TEMPLATE_TYPE_DEPOSIT_REFUND)) {
            OrderVO order = getOrder(businessId);
            // A missing order or activity fills the fields with empty strings instead of stopping
            // the send.
            data.put("character_string1", value(order == null ? "" : order.getOrderNo()));
            data.put("amount2", value(order == null ? "" : String.valueOf(order.getTotalAmount())));
        } else {
            Activity activity = activityMapper.selectById(businessId);
            data.put("thing1", value(activity == null ? "" : activity.getActivityName()));
            data.put("time2", value(activity == null ? "" : String.valueOf(activity.getStartTime())));
        }
        return data;
    }

    /**
     * Each template field is wrapped as an object with a single value key.
     */
    private JSONObject value(String value) {
        JSONObject item = new JSONObject();
        item.put("value", value);
        return item;
    }
}
