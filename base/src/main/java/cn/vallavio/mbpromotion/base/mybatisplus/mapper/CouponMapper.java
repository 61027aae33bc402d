/*
 * Gives BaseMapper CRUD over coupon rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface CouponMapper extends BaseMapper<Coupon> {
}
