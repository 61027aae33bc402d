/*
 * Recomputes per-activity totals: for every activity it counts the share records, help records and
 * user coupons carrying that activity id, and writes the three counts into one statistics row
 * keyed by the activity id, stamped with the current time. The counts are taken fresh on each
 * call, so the row mirrors the tables at that moment instead of adding increments to earlier
 * values.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityShareRecord;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.HelpRecord;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityShareRecordMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityStatisticsMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.HelpRecordMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserCouponMapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityStatisticsService extends ServiceImpl<ActivityStatisticsMapper, ActivityStatistics> {
    @Autowired
    private ActivityMapper activityMapper;
    @Autowired
    private ActivityShareRecordMapper activityShareRecordMapper;
    @Autowired
    private HelpRecordMapper helpRecordMapper;
    @Autowired
    private UserCouponMapper userCouponMapper;

    /**
     * 统计每个活动的分享数、助力数、发券数，每个活动一行
     */
    public void activityStatisticsTask() {
        // selectList(null) applies no filter, so every activity is loaded, and each one costs
        // three count queries plus one write.
        for (Activity activity : activityMapper.selectList(null)) {
            Integer activityId = activity.getActivityId();
            // selectCount returns a Long; intValue narrows it to fit the entity's Integer count
            // fields.
            ActivityStatistics statistics = new ActivityStatistics().setActivityId(activityId)
                    .setShareNum(activityShareRecordMapper.selectCount(new LambdaQueryWrapper<ActivityShareRecord>()
                            .eq(ActivityShareRecord::getActivityId, activityId)).intValue())
                    .setHelpNum(helpRecordMapper.selectCount(new LambdaQueryWrapper<HelpRecord>()
                            .eq(HelpRecord::getActivityId, activityId)).intValue())
                    .setCouponNum(userCouponMapper.selectCount(new LambdaQueryWrapper<UserCoupon>()
                            .eq(UserCoupon::getActivityId, activityId)).intValue())
                    .setUpdatedTime(LocalDateTime.now());
            // With a wrapper, saveOrUpdate first updates the rows matching the activity id and
            // inserts only when none matched, so the first run creates the row and later runs
            // overwrite it.
            saveOrUpdate(statistics, new LambdaQueryWrapper<ActivityStatistics>().eq(ActivityStatistics::getActivityId, activityId));
        }
    }
}
