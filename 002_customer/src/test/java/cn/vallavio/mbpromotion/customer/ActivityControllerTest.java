/*
 * Drives the customer-side activity endpoints end to end. It covers listing and showing
 * activities, the help flow that gives the sharer a coupon once enough other users have helped,
 * share records with the statistics task, atmosphere groups, the time-based status task and the
 * subscriber message task. Rows are saved straight through the services and mappers, and requests
 * go through call with a user's token from tokenOf. Coupon stock and locking are checked through
 * the Redis keys MBP:COUPON:LOCK:COUPONID:<coupon> and
 * MBP:PERSON_COUPON:LOCK:COUPONID_USERID:<coupon>_<user>.
 */
package cn.vallavio.mbpromotion.customer;

import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.NotificationSubscribe;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Store;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.NotificationSubscribeMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.service.impl.ActivityImageDAO;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.ActivityStatisticsService;
import cn.vallavio.mbpromotion.base.service.AtmosphereGroupService;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.base.service.WxNotificationService;
import cn.vallavio.nbbaby.common.redis.RedisClient;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class ActivityControllerTest extends ApiTestBase {

    @Autowired
    private ActivityService activityService;
    @Autowired
    private CouponService couponService;
    @Autowired
    private UserCouponService userCouponService;
    @Autowired
    private ActivityImageDAO activityImageDAO;
    @Autowired
    private AtmosphereGroupService atmosphereGroupService;
    @Autowired
    private ActivityStatisticsService activityStatisticsService;
    @Autowired
    private StoreMapper storeMapper;
    @Autowired
    private NotificationSubscribeMapper notificationSubscribeMapper;

    /**
     * Saves a type-1 activity. Start, end and status are passed in so tests can set up future,
     * running or ended activities.
     */
    private Activity newActivity(Integer storeId, LocalDateTime start, LocalDateTime end, int status) {
        Activity activity = new Activity().setStoreId(storeId).setActivityType(1).setActivityName("help")
                .setStartTime(start).setEndTime(end).setStatus(status);
        activityService.save(activity);
        return activity;
    }

    /**
     * A running activity with no store: it started a day ago, ends in a day and has status 1.
     */
    private Activity newActivity() {
        return newActivity(null, LocalDateTime.now().minusDays(1), LocalDateTime.now().plusDays(1), 1);
    }

    /**
     * helpNum is how many helps earn the coupon. infinite 1 means no stock limit, while infinite 0
     * makes remainNum the stock that each award takes one from.
     */
    private Coupon newCoupon(Activity activity, int helpNum, int infinite, int remainNum) {
        Coupon coupon = new Coupon().setActivityId(activity.getActivityId()).setStoreId(activity.getStoreId())
                .setCouponName("10 off").setAmount(BigDecimal.TEN).setHelpNum(helpNum).setInfinite(infinite).setRemainNum(remainNum);
        couponService.save(coupon);
        return coupon;
    }

    /** A help of the helper to the sharer; the controller's 5 s per-helper lock is cleared first. */
    private JSONObject help(Activity activity, FrontUser sharer, FrontUser helper) throws Exception {
        // Clearing the key lets one helper call several times in a row, which the repeated-help
        // check in these tests needs.
        RedisClient.del("USER:HELP:" + helper.getUserId());
        return call(post("/helpUpdate").header("authToken", tokenOf(helper)).contentType(MediaType.APPLICATION_JSON)
                .content("{\"activityId\":" + activity.getActivityId() + ",\"shareUserId\":" + sharer.getUserId() + "}"));
    }

    /**
     * Counts the user's rows for this coupon: 1 after a completed help, 0 otherwise.
     */
    private long couponsOf(FrontUser user, Coupon coupon) {
        return userCouponService.count(new LambdaQueryWrapper<UserCoupon>()
                .eq(UserCoupon::getUserId, user.getUserId()).eq(UserCoupon::getCouponId, coupon.getCouponId()));
    }

    @Test
    void activitysPagesTheStoresActivitiesOfAType() throws Exception {
        Store store = new Store();
        store.setStoreName("test-store");
        storeMapper.insert(store);
        newActivity(store.getStoreId(), null, null, 0);
        newActivity(store.getStoreId(), null, null, 0);
        // A type-2 activity of the same store, which must not be counted.
        activityService.save(new Activity().setStoreId(store.getStoreId()).setActivityType(2));

        JSONObject data = call(get("/activitys").param("storeId", store.getStoreId().toString()).param("pageSize", "1"))
                .getJSONObject("data");
        // total counts both type-1 activities, although pageSize=1 returns only one row.
        assertEquals(2, data.getIntValue("total"));
        assertEquals(1, data.getJSONArray("rows").size());
    }

    @Test
    void activityShowsCouponImagesAndOwnProgress() throws Exception {
        Activity activity = newActivity();
        Coupon coupon = newCoupon(activity, 2, 1, 0);
        ActivityImage image = new ActivityImage();
        image.setActivityId(activity.getActivityId());
        image.setImageUrl("http://img/1.png");
        activityImageDAO.save(image);
        FrontUser sharer = newUser();
        help(activity, sharer, newUser());

        JSONObject data = call(get("/activity").header("authToken", tokenOf(sharer))
                .param("activityId", activity.getActivityId().toString())).getJSONObject("data");
        assertEquals(coupon.getCouponId(), data.getJSONObject("coupon").getInteger("couponId"));
        assertEquals("http://img/1.png", data.getJSONArray("images").getJSONObject(0).getString("imageUrl"));
        // One help out of the two needed gives helpedNum 1 and one entry in helpUsers, seen from
        // the sharer's own token.
        assertEquals(1, data.getIntValue("helpedNum"));
        assertEquals(2, data.getIntValue("helpNum"));
        assertEquals(1, data.getJSONArray("helpUsers").size());

        // An unknown activity id answers with code 404.
        assertEquals(404, call(get("/activity").param("activityId", "-1")).getIntValue("code"));
    }

    @Test
    void helpActivityTellsWhetherTheCurrentUserHelped() throws Exception {
        Activity activity = newActivity();
        newCoupon(activity, 2, 1, 0);
        FrontUser sharer = newUser();
        FrontUser helper = newUser();
        String activityId = activity.getActivityId().toString();
        String shareUserId = sharer.getUserId().toString();

        JSONObject before = call(get("/helpActivity").header("authToken", tokenOf(helper))
                .param("activityId", activityId).param("shareUserId", shareUserId)).getJSONObject("data");
        // isHelped is per current user: false before this helper's help and true after it.
        assertFalse(before.getBooleanValue("isHelped"));
        help(activity, sharer, helper);
        JSONObject after = call(get("/helpActivity").header("authToken", tokenOf(helper))
                .param("activityId", activityId).param("shareUserId", shareUserId)).getJSONObject("data");
        assertTrue(after.getBooleanValue("isHelped"));
        assertEquals(1, after.getIntValue("helpedNum"));

        // the sharer opening his own help page is sent to the activity page
        assertEquals(302, call(get("/helpActivity").header("authToken", tokenOf(sharer))
                .param("activityId", activityId).param("shareUserId", shareUserId)).getIntValue("code"));
    }

    @Test
    void shareRecordIsCountedByTheStatisticsTask() throws Exception {
        Activity activity = newActivity();
        Coupon coupon = newCoupon(activity, 2, 1, 0);
        FrontUser sharer = newUser();
        // Without a token the share record still answers 0. This call and the one with the
        // sharer's token together make the shareNum of 2 below.
        assertEquals(0, call(post("/activity/shareRecord").param("activityId", activity.getActivityId().toString()))
                .getIntValue("code"));
        call(post("/activity/shareRecord").header("authToken", tokenOf(sharer)).param("activityId", activity.getActivityId().toString()));
        help(activity, sharer, newUser());
        help(activity, sharer, newUser());

        // Running the task twice must still leave exactly one statistics row for the activity,
        // with unchanged totals.
        for (int i = 0; i < 2; i++) {
            assertEquals(0, call(get("/activity/activityStatisticsTask")).getIntValue("code"));
        }
        LambdaQueryWrapper<ActivityStatistics> ofActivity = new LambdaQueryWrapper<ActivityStatistics>()
                .eq(ActivityStatistics::getActivityId, activity.getActivityId());
        assertEquals(1, activityStatisticsService.count(ofActivity));
        ActivityStatistics statistics = activityStatisticsService.getOne(ofActivity);
        // shareNum is 2 from the two share calls and helpNum is 2 from the two helps. couponNum is
        // 1 because those two helps reach the coupon's helpNum of 2.
        assertEquals(2, statistics.getShareNum());
        assertEquals(2, statistics.getHelpNum());
        assertEquals(1, statistics.getCouponNum());
        assertEquals(1, couponsOf(sharer, coupon));
    }

    @Test
    void atmosphereGroupsOfTheActivity() throws Exception {
        Activity activity = newActivity();
        AtmosphereGroup group = new AtmosphereGroup();
        group.setActivityId(activity.getActivityId());
        group.setGroupName("hot");
        atmosphereGroupService.save(group);

        JSONObject result = call(get("/activity/atmosphereGroups").param("activityId", activity.getActivityId().toString()));
        // data is a plain array of the activity's groups.
        assertEquals(1, result.getJSONArray("data").size());
        assertEquals("hot", result.getJSONArray("data").getJSONObject(0).getString("groupName"));
    }

    @Test
    void updateActivityTaskSetsStatusByTime() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        Activity future = newActivity(null, now.plusDays(1), now.plusDays(2), 1);
        Activity running = newActivity(null, now.minusDays(1), now.plusDays(1), 0);
        Activity ended = newActivity(null, now.minusDays(2), now.minusDays(1), 1);

        // Status follows the clock whatever it was before: an activity not yet started becomes 0,
        // a running one 1 and one past its end 2.
        assertEquals(0, call(get("/activity/updateActivityTask")).getIntValue("code"));
        assertEquals(0, activityService.getById(future.getActivityId()).getStatus());
        assertEquals(1, activityService.getById(running.getActivityId()).getStatus());
        assertEquals(2, activityService.getById(ended.getActivityId()).getStatus());
    }

    @Test
    void helpUpdateGivesOneCouponWhenEnoughFriendsHelped() throws Exception {
        Activity activity = newActivity();
        Coupon coupon = newCoupon(activity, 2, 1, 0);
        FrontUser sharer = newUser();
        FrontUser first = newUser();

        // The first of the two helps needed succeeds, but gives no coupon yet.
        assertEquals(0, help(activity, sharer, first).getIntValue("code"));
        assertEquals(0, couponsOf(sharer, coupon));
        JSONObject again = help(activity, sharer, first);
        // The same helper helping again is rejected, with the reason in data as a HelpStatus
        // value.
        assertEquals(500, again.getIntValue("code"));
        assertEquals(HelpStatus.HELPED, again.getIntValue("data"));

        // The second distinct helper reaches helpNum 2, so the sharer now holds exactly one
        // coupon.
        assertEquals(0, help(activity, sharer, newUser()).getIntValue("code"));
        assertEquals(1, couponsOf(sharer, coupon));
        JSONObject over = help(activity, sharer, newUser());
        // A third helper is over the limit, and no second coupon is given.
        assertEquals(HelpStatus.PERSON_NUM_OVER, over.getIntValue("data"));
        assertEquals(1, couponsOf(sharer, coupon));
    }

    @Test
    void finiteCouponTakesOneFromStockAndStopsWhenNoneLeft() throws Exception {
        Activity activity = newActivity();
        Coupon coupon = newCoupon(activity, 1, 0, 1);
        FrontUser sharer = newUser();

        // With helpNum 1 and stock 1, a single help awards the coupon and takes the stock from 1
        // to 0.
        assertEquals(0, help(activity, sharer, newUser()).getIntValue("code"));
        assertEquals(1, couponsOf(sharer, coupon));
        assertEquals(0, couponService.getById(coupon.getCouponId()).getRemainNum());

        FrontUser late = newUser();
        // Another sharer's completion now finds no stock left.
        JSONObject none = help(activity, late, newUser());
        assertEquals(HelpStatus.NO_REMAIN_NUM, none.getIntValue("data"));
        // a completion with a coupon read while stock was left does not oversell
        HelpUpdateException e = assertThrows(HelpUpdateException.class,
                () -> activityService.helpUpdateFinite(activity.getActivityId(), late.getUserId(), newUser(), coupon));
        assertEquals(HelpStatus.NO_REMAIN_NUM, e.getCode());
        // Both lock keys are deleted here so that later helps on this coupon and user are not
        // refused as LOCKED.
        RedisClient.del("MBP:COUPON:LOCK:COUPONID:" + coupon.getCouponId());
        RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + coupon.getCouponId() + "_" + late.getUserId());
        // Stock, the late sharer's coupons and his helped count all stay at 0, so nothing of the
        // failed completion was kept.
        assertEquals(0, couponService.getById(coupon.getCouponId()).getRemainNum());
        assertEquals(0, couponsOf(late, coupon));
        assertEquals(0, couponService.getHelpedNum(activity.getActivityId(), late.getUserId()));
    }

    @Test
    void heldLockRefusesTheHelpAndIsReleased() throws Exception {
        Activity activity = newActivity();
        Coupon infinite = newCoupon(activity, 2, 1, 0);
        FrontUser sharer = newUser();
        String personLock = "MBP:PERSON_COUPON:LOCK:COUPONID_USERID:" + infinite.getCouponId() + "_" + sharer.getUserId();
        // A held per-user lock makes the help fail with LOCKED and record no help. Afterwards the
        // key is gone.
        RedisClient.set(personLock, "lock", 60);
        assertEquals(HelpStatus.LOCKED, help(activity, sharer, newUser()).getIntValue("data"));
        assertFalse(RedisClient.hasKey(personLock));
        assertEquals(0, couponService.getHelpedNum(activity.getActivityId(), sharer.getUserId()));

        Activity finiteActivity = newActivity();
        Coupon finite = newCoupon(finiteActivity, 1, 0, 5);
        String couponLock = "MBP:COUPON:LOCK:COUPONID:" + finite.getCouponId();
        // For a finite coupon, the stock lock is checked as well. The stock stays at 5 while that
        // lock is held.
        RedisClient.set(couponLock, "lock", 60);
        assertEquals(HelpStatus.LOCKED, help(finiteActivity, sharer, newUser()).getIntValue("data"));
        assertFalse(RedisClient.hasKey(couponLock));
        assertEquals(5, couponService.getById(finite.getCouponId()).getRemainNum());
        // released: the next help goes through
        assertEquals(0, help(finiteActivity, sharer, newUser()).getIntValue("code"));
        // Once the lock is released, a help succeeds and the stock goes from 5 to 4.
        assertEquals(4, couponService.getById(finite.getCouponId()).getRemainNum());
    }

    @Test
    void helpUpdateWithoutTokenIsNotLoggedIn() throws Exception {
        Activity activity = newActivity();
        newCoupon(activity, 2, 1, 0);
        JSONObject result = call(post("/helpUpdate").contentType(MediaType.APPLICATION_JSON)
                .content("{\"activityId\":" + activity.getActivityId() + ",\"shareUserId\":" + newUser().getUserId() + "}"));
        // helpUpdate needs a login, so a request with no token gets code 1000.
        assertEquals(1000, result.getIntValue("code"));
    }

    @Test
    void sendDepositExpansionActivityMessagesSubscribersOfRunningActivities() throws Exception {
        Activity running = newActivity().setActivityType(2);
        Activity ended = newActivity().setActivityType(2).setStatus(2);
        // The setters above only change the objects, so updateBatchById is what writes type 2, and
        // status 2 for the ended one.
        activityService.updateBatchById(Arrays.asList(running, ended));
        FrontUser user = newUser();
        NotificationSubscribe toRunning = subscribe(user, running);
        NotificationSubscribe toEnded = subscribe(user, ended);

        // Only the subscriber of the running activity is marked sent (sendStatus 1), while the
        // ended activity's subscription stays at 0.
        assertEquals(0, call(get("/activity/sendDepositExpansionActivity")).getIntValue("code"));
        assertEquals(1, notificationSubscribeMapper.selectById(toRunning.getId()).getSendStatus());
        assertEquals(0, notificationSubscribeMapper.selectById(toEnded.getId()).getSendStatus());
    }

    /**
     * A deposit-expansion subscription to the activity, with status 1 and not yet sent.
     */
    private NotificationSubscribe subscribe(FrontUser user, Activity activity) {
        NotificationSubscribe subscribe = new NotificationSubscribe().setUserId(user.getUserId()).setOpenId("open-id")
                .setTemplateId("template").setTemplateType(WxNotificationService.TEMPLATE_TYPE_DEPOSIT_EXPANSION)
                .setBusinessId(activity.getActivityId()).setStatus(1).setSendStatus(0);
        notificationSubscribeMapper.insert(subscribe);
        return subscribe;
    }
}
