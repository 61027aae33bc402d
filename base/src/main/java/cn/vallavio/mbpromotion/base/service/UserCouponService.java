package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserCouponMapper;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class UserCouponService extends ServiceImpl<UserCouponMapper, UserCoupon> {

    public PagerResult<UserCouponVo> userCoupons(Integer userId, Integer pageNo, Integer pageSize) {
        throw new UnsupportedOperationException("TODO");
    }
}
