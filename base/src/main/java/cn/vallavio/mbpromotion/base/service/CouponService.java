package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class CouponService extends ServiceImpl<CouponMapper, Coupon> {

    public Coupon getOneByActivityId(Integer activityId) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean isHelped(Integer activityId, Integer shareUserId, Integer helperId) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean haveRemainNum(Integer activityId) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean isUserHaveMaxNum(Integer activityId, Integer shareUserId) {
        throw new UnsupportedOperationException("TODO");
    }
}
