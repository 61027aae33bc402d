/*
 * BaseMapper over notification_subscribe; ActivityService selects unsent deposit-expansion
 * subscriptions through it.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.NotificationSubscribe;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface NotificationSubscribeMapper extends BaseMapper<NotificationSubscribe> {
}
