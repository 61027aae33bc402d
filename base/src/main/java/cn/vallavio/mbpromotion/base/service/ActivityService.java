package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityMapper;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class ActivityService extends ServiceImpl<ActivityMapper, Activity> {

    public PagerResult getActivityIndex(Integer storeId, Integer activityType, Integer pageNo, Integer pageSize) {
        throw new UnsupportedOperationException("TODO");
    }

    public RespResult getActivityDetail(Integer activityId, Integer userId) {
        throw new UnsupportedOperationException("TODO");
    }

    public RespResult getHelpActivity(Integer activityId, Integer shareUserId, Integer curUserId) {
        throw new UnsupportedOperationException("TODO");
    }

    public void activityShareRecord(Integer activityId, Integer userId) {
        throw new UnsupportedOperationException("TODO");
    }

    public void updateActivityTask() {
        throw new UnsupportedOperationException("TODO");
    }

    public void helpUpdateInfinite(Integer activityId, Integer shareUserId, FrontUser curUser, Coupon coupon) throws HelpUpdateException {
        throw new UnsupportedOperationException("TODO");
    }

    public void helpUpdateFinite(Integer activityId, Integer shareUserId, FrontUser curUser, Coupon coupon) throws HelpUpdateException {
        throw new UnsupportedOperationException("TODO");
    }

    public void sendDepositExpansionActivity() {
        throw new UnsupportedOperationException("TODO");
    }
}
