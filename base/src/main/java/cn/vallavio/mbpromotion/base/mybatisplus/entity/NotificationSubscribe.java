package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A user's WeChat subscribe-message subscription to one business (an order or an activity) of a
 * template type; sendStatus 0 not sent yet, 1 sent.
 */
@Data
@Accessors(chain = true)
@TableName("notification_subscribe")
public class NotificationSubscribe {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer userId;

    private String openId;

    private String templateId;

    private Integer templateType;

    private Integer businessId;

    private Integer status;

    private Integer sendStatus;

    private LocalDateTime createdTime;

    private LocalDateTime sendTime;
}
