/*
 * Serves a store's activities: paged lists, detail and help pages, share records, time-driven
 * status updates, the help flow that gives a sharer a coupon, and deposit-expansion notifications.
 * Both pages are built by activityInfo from the activity, its coupon, images ordered by sort and
 * the sharer's help records. A help goes through helpUpdateInfinite or helpUpdateFinite, which
 * take Redis locks, decide whether this help completes the coupon's helpNum, and then call
 * saveHelp. Notifications depend on the status column that updateActivityTask sets.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityShareRecord;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.HelpRecord;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.NotificationSubscribe;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityShareRecordMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.HelpRecordMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.NotificationSubscribeMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityImageDAO;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityService extends ServiceImpl<ActivityMapper, Activity> {
    /**
     * Lock key per coupon and sharer: coupon 7 and sharer 42 give
     * "MBP:PERSON_COUPON:LOCK:COUPONID_USERID:7_42".
     */
    private static final String PERSON_COUPON_LOCK = "MBP:PERSON_COUPON:LOCK:COUPONID_USERID:";
    /**
     * Lock key per coupon alone, taken by every finite-stock help, so stock changes one help at a
     * time.
     */
    private static final String COUPON_LOCK = "MBP:COUPON:LOCK:COUPONID:";
    private static final long LOCK_SECONDS = 10;

    @Autowired
    private CouponService couponService;
    @Autowired
    private UserCouponService userCouponService;
    @Autowired
    private ActivityImageDAO activityImageDAO;
    @Autowired
    private HelpRecordMapper helpRecordMapper;
    @Autowired
    private ActivityShareRecordMapper activityShareRecordMapper;
    @Autowired
    private NotificationSubscribeMapper notificationSubscribeMapper;
    @Autowired
    private WxNotificationService wxNotificationService;

    /**
     * Pages a store's activities of one type, latest start first; the pagination interceptor
     * supplies the total and limits the rows.
     */
    public PagerResult getActivityIndex(Integer storeId, Integer activityType, Integer pageNo, Integer pageSize) {
        Page<Activity> page = page(new Page<>(pageNo, pageSize), new LambdaQueryWrapper<Activity>()
                .eq(Activity::getStoreId, storeId)
                .eq(Activity::getActivityType, activityType)
                .orderByDesc(Activity::getStartTime));
        return new PagerResult(pageNo, pageSize, page.getTotal(), page.getRecords());
    }

    /**
     * 活动详情：活动、券、图片和当前用户的助力进度
     */
    public RespResult getActivityDetail(Integer activityId, Integer userId) {
        // Uses the viewer as the sharer, so helpUsers and helpedNum show the viewer's own
        // progress.
        JSONObject result = activityInfo(activityId, userId);
        return RespResult.success(result);
    }

    /**
     * 助力页：活动、券、图片、分享人的助力进度，以及当前用户是否已助力
     */
    public RespResult getHelpActivity(Integer activityId, Integer shareUserId, Integer curUserId) {
        JSONObject result = activityInfo(activityId, shareUserId);
        // A null curUserId gives false without calling couponService.
        result.put("isHelped", Objects.nonNull(curUserId) && couponService.isHelped(activityId, shareUserId, curUserId));
        return RespResult.success(result);
    }

    /**
     * Builds the JSON used by both pages. With no coupon, helpNum is 0; with no sharer, helpUsers
     * is null and helpedNum is 0.
     */
    private JSONObject activityInfo(Integer activityId, Integer shareUserId) {
        Coupon coupon = couponService.getOneByActivityId(activityId);
        JSONObject result = new JSONObject();
        result.put("activity", getById(activityId));
        result.put("coupon", coupon);
        result.put("images", activityImageDAO.list(new LambdaQueryWrapper<ActivityImage>()
                .eq(ActivityImage::getActivityId, activityId).orderByAsc(ActivityImage::getSort)));
        result.put("helpNum", Objects.isNull(coupon) ? 0 : coupon.getHelpNum());
        // Ordered by the auto-increment helpId, so helpers appear in the order they helped.
        result.put("helpUsers", Objects.isNull(shareUserId) ? null : helpRecordMapper.selectList(new LambdaQueryWrapper<HelpRecord>()
                .eq(HelpRecord::getActivityId, activityId)
                .eq(HelpRecord::getShareUserId, shareUserId)
                .orderByAsc(HelpRecord::getHelpId)));
        result.put("helpedNum", Objects.isNull(shareUserId) ? 0 : couponService.getHelpedNum(activityId, shareUserId));
        return result;
    }

    /**
     * Inserts one row per call, with no check for earlier shares; userId may be null.
     */
    public void activityShareRecord(Integer activityId, Integer userId) {
        activityShareRecordMapper.insert(new ActivityShareRecord().setActivityId(activityId).setUserId(userId)
                .setCreatedTime(LocalDateTime.now()));
    }

    /**
     * 按开始、结束时间更新活动状态：0 未开始，1 进行中，2 已结束
     */
    public void updateActivityTask() {
        LocalDateTime now = LocalDateTime.now();
        // Each of the three updates covers all rows; a start or an end equal to now counts as
        // running. With start 10:00 and end 12:00, status is 0 at 9:59, 1 from 10:00 through
        // 12:00, and 2 from 12:00:01.
        update(new LambdaUpdateWrapper<Activity>().set(Activity::getStatus, 0).gt(Activity::getStartTime, now));
        update(new LambdaUpdateWrapper<Activity>().set(Activity::getStatus, 1)
                .le(Activity::getStartTime, now).ge(Activity::getEndTime, now));
        update(new LambdaUpdateWrapper<Activity>().set(Activity::getStatus, 2).lt(Activity::getEndTime, now));
    }

    /**
     * 无限量券的助力
     */
    public void helpUpdateInfinite(Integer activityId, Integer shareUserId, FrontUser curUser, Coupon coupon) throws HelpUpdateException {
        // The per-sharer lock keeps two helpers of one sharer from reading the same helped count;
        // if the key is held, lock throws LOCKED.
        String personLock = PERSON_COUPON_LOCK + coupon.getCouponId() + "_" + shareUserId;
        lock(personLock);
        // Completes only on exactly the helpNum-th help: with helpNum 3 and 2 helps so far, 2 + 1
        // == 3 issues the coupon; a fourth help gives 4 and issues none.
        boolean complete = couponService.getHelpedNum(activityId, shareUserId) + 1 == coupon.getHelpNum();
        saveHelp(activityId, shareUserId, curUser, coupon, complete);
        // Deleted only after the help row is saved, so the next helper's count includes this help.
        RedisClient.del(personLock);
    }

    /**
     * 有限量券的助力：助力完成时剩余数量减一，减不了就是抢光了
     */
    public void helpUpdateFinite(Integer activityId, Integer shareUserId, FrontUser curUser, Coupon coupon) throws HelpUpdateException {
        String personLock = PERSON_COUPON_LOCK + coupon.getCouponId() + "_" + shareUserId;
        String couponLock = COUPON_LOCK + coupon.getCouponId();
        // Takes the sharer lock before the coupon lock, and deletes them in reverse order.
        lock(personLock);
        lock(couponLock);
        boolean complete = couponService.getHelpedNum(activityId, shareUserId) + 1 == coupon.getHelpNum();
        // Stock drops in SQL only on a completing help and only where remain_num > 0. With
        // remain_num 1, the first completion sets it to 0; the next finds no row, and update
        // returns false. That throws NO_REMAIN_NUM before saveHelp, so no help row is written.
        if (complete && !couponService.update(new UpdateWrapper<Coupon>().setSql("remain_num = remain_num - 1")
                .eq("coupon_id", coupon.getCouponId()).gt("remain_num", 0))) {
            throw new HelpUpdateException("该卷已经被抢光了", HelpStatus.NO_REMAIN_NUM);
        }
        saveHelp(activityId, shareUserId, curUser, coupon, complete);
        RedisClient.del(couponLock);
        RedisClient.del(personLock);
    }

    /**
     * A false result from setIfAbsent means another request holds the key, so the caller is
     * stopped with LOCKED.
     */
    private void lock(String key) {
        if (!RedisClient.setIfAbsent(key, "lock", LOCK_SECONDS)) {
            throw new HelpUpdateException("助力的人太多了，请稍后再试", HelpStatus.LOCKED);
        }
    }

    /**
     * 记录助力；够数时给分享人发券
     */
    private void saveHelp(Integer activityId, Integer shareUserId, FrontUser curUser, Coupon coupon, boolean complete) {
        LocalDateTime now = LocalDateTime.now();
        // Copies the helper's nick name and head image into the row for the sharer's page.
        helpRecordMapper.insert(new HelpRecord().setActivityId(activityId).setCouponId(coupon.getCouponId())
                .setShareUserId(shareUserId).setHelpUserId(curUser.getUserId())
                .setNickName(curUser.getNickName()).setHeadImg(curUser.getHeadImg()).setCreatedTime(now));
        // The coupon goes to the sharer, not the helper, as unused (status 0), with the same time
        // as the help row.
        if (complete) {
            userCouponService.save(new UserCoupon().setUserId(shareUserId).setCouponId(coupon.getCouponId())
                    .setActivityId(activityId).setStoreId(coupon.getStoreId()).setCouponName(coupon.getCouponName())
                    .setAmount(coupon.getAmount()).setStatus(0).setCreatedTime(now));
        }
    }

    /**
     * 给订阅了进行中的膨胀金活动、还没发送的用户发订阅消息
     */
    public void sendDepositExpansionActivity() {
        // Reads the stored status, which updateActivityTask sets from the clock, so only
        // activities it last marked running are picked.
        for (Activity activity : list(new LambdaQueryWrapper<Activity>().eq(Activity::getActivityType, 2).eq(Activity::getStatus, 1))) {
            // Picks only unsent deposit-expansion subscriptions whose businessId is this activity.
            for (NotificationSubscribe subscribe : notificationSubscribeMapper.selectList(new LambdaQueryWrapper<NotificationSubscribe>()
                    .eq(NotificationSubscribe::getTemplateType, WxNotificationService.TEMPLATE_TYPE_DEPOSIT_EXPANSION)
                    .eq(NotificationSubscribe::getBusinessId, activity.getActivityId())
                    .eq(NotificationSubscribe::getSendStatus, 0))) {
                wxNotificationService.sendNotificationByQuery(new NotificationQuery().setUserId(subscribe.getUserId())
                        .setTemplateType(WxNotificationService.TEMPLATE_TYPE_DEPOSIT_EXPANSION)
                        .setBusinessId(activity.getActivityId()));
            }
        }
    }
}
