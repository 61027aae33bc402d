/*
 * Answers the checks a help flow makes against an activity's coupon: whether one helper already
 * helped one sharer, whether the coupon has stock left, and whether a sharer has gathered the
 * coupon's required number of helps. Help counts are read from help records on each call, and the
 * coupon is looked up by activity id each time.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.HelpRecord;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.CouponMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.HelpRecordMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CouponService extends ServiceImpl<CouponMapper, Coupon> {
    @Autowired
    private HelpRecordMapper helpRecordMapper;

    public Coupon getOneByActivityId(Integer activityId) {
        // Passing false keeps getOne from throwing when several coupons match the activity; it
        // then takes the first row, and gives null when none match.
        return getOne(new LambdaQueryWrapper<Coupon>().eq(Coupon::getActivityId, activityId), false);
    }

    /**
     * 该好友是否已经助力过该分享人
     */
    public boolean isHelped(Integer activityId, Integer shareUserId, Integer helperId) {
        return helpRecordMapper.selectCount(new LambdaQueryWrapper<HelpRecord>()
                .eq(HelpRecord::getActivityId, activityId)
                .eq(HelpRecord::getShareUserId, shareUserId)
                .eq(HelpRecord::getHelpUserId, helperId)) > 0;
    }

    public boolean haveRemainNum(Integer activityId) {
        return getOneByActivityId(activityId).getRemainNum() > 0;
    }

    /**
     * 分享人收到的助力是否已经够数
     */
    public boolean isUserHaveMaxNum(Integer activityId, Integer shareUserId) {
        // Example: a coupon with helpNum 3 and a sharer with 3 help records gives 3 >= 3, true;
        // with 2 records it is false.
        return getHelpedNum(activityId, shareUserId) >= getOneByActivityId(activityId).getHelpNum();
    }

    /**
     * Counts every help record for the sharer in the activity, whoever the helper is.
     */
    public long getHelpedNum(Integer activityId, Integer shareUserId) {
        return helpRecordMapper.selectCount(new LambdaQueryWrapper<HelpRecord>()
                .eq(HelpRecord::getActivityId, activityId)
                .eq(HelpRecord::getShareUserId, shareUserId));
    }
}
