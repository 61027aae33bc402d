/*
 * Gives BaseMapper CRUD over user_coupon rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface UserCouponMapper extends BaseMapper<UserCoupon> {
}
