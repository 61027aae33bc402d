/*
 * Serves the mini-program's promotion activity endpoints: the list and detail pages, the help page
 * and help action, share records, atmosphere groups, and triggers for batch tasks. Each handler
 * reads parameters through ParamUtil and checks that the referenced activity and user exist. It
 * resolves the optional logged-in user through BaseController.getCurUser and hands the real work
 * to the services. Redis keys act as locks: a per-user key throttles help requests, and fixed keys
 * stop each task endpoint from running twice at once.
 */
package cn.vallavio.mbpromotion.customer.api.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.vallavio.mbpromotion.base.contants.HelpStatus;
import cn.vallavio.mbpromotion.base.exception.HelpUpdateException;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Coupon;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.service.ActivityService;
import cn.vallavio.mbpromotion.base.service.ActivityStatisticsService;
import cn.vallavio.mbpromotion.base.service.AtmosphereGroupService;
import cn.vallavio.mbpromotion.base.service.CouponService;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ActivityController extends BaseController {
    @Autowired
    ActivityService activityService;
    @Autowired
    CouponService couponService;
    @Autowired
    FrontUserService frontUserService;
    @Autowired
    private  AtmosphereGroupService atmosphereGroupService;
    @Autowired
    private ActivityStatisticsService activityStatisticsService;
    /**
     * 营销活动列表
     * @param request
     * @return
     */
    @GetMapping("/activitys")
    public RespResult index(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer storeId = paramUtil.getIntegerFromParam("storeId");
        // storeId has no default and is passed on as read. activityType defaults to 1, pageNo to 1
        // and pageSize to 20, so /activitys?storeId=5 asks for page 1 of up to 20 type-1
        // activities.
        Integer activityType = paramUtil.getIntegerFromParamDefault("activityType",1);
        Integer pageNo = paramUtil.getIntegerFromParamDefault("pageNo",1);
        Integer pageSize = paramUtil.getIntegerFromParamDefault("pageSize",20);
        PagerResult pagerResult = activityService.getActivityIndex(storeId,activityType,pageNo,pageSize);
        return RespResult.success(pagerResult,"活动列表查询成功");
    }

    /**
     * 助力页，根据活动id和用户id判断是否停留在该页面
     */
    @GetMapping("/helpActivity")
    public RespResult helpActivity(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer activityId = paramUtil.getIntegerFromParam("activityId");
        Integer shareUserId = paramUtil.getIntegerFromParam("shareUserId");
        // The activity and the sharer are checked before the viewer is looked up, so a bad id
        // returns SC_NOT_FOUND even for anonymous visitors.
        Activity activity = activityService.getById(activityId);
        if(Objects.isNull(activity)){
            return RespResult.error(RespCode.SC_NOT_FOUND,"活动不存在");
        }
        FrontUser frontUserServiceById = frontUserService.getById(shareUserId);
        if(Objects.isNull(frontUserServiceById)){
            return RespResult.error(RespCode.SC_NOT_FOUND,"用户不存在");
        }
        FrontUser curUser = getCurUser();
        if(ObjectUtil.isNull(curUser)){
            // Anonymous visitors still get the help page; the service receives a null viewer id.
            return activityService.getHelpActivity(activityId,shareUserId,null);
        }
        // A sharer who opens their own help link gets code 302 with a message to go to the
        // activity page instead.
        if(shareUserId.equals(curUser.getUserId())){
            RespResult respResult = new RespResult();
            respResult.setCode(302);
            respResult.setMsg("访问用户为当前分享用户，请跳转至活动页");
            return respResult;
        }
        return activityService.getHelpActivity(activityId,shareUserId,curUser.getUserId());
    }
    /**
     * 活动详情页接口
     */
    @GetMapping("/activity")
    public RespResult activityDetail(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer activityId = paramUtil.getIntegerFromParam("activityId");
        Activity activity = activityService.getById(activityId);
        if(Objects.isNull(activity)){
            return RespResult.error(RespCode.SC_NOT_FOUND,"活动不存在");
        }
        // The detail is built with the viewer's id when they are logged in, otherwise with null.
        FrontUser curUser = getCurUser();
        if(ObjectUtil.isNull(curUser)){
            return activityService.getActivityDetail(activityId,null);
        }
        return activityService.getActivityDetail(activityId,curUser.getUserId());
    }

    /**
     * 活动目前分享记录
     * @param request
     * @return
     */
    @PostMapping("/activity/shareRecord")
    public RespResult activityShareRecord(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer activityId = paramUtil.getIntegerFromParam("activityId");
        FrontUser curUser = getCurUser();
        // userId stays null for anonymous visitors, and the share is still recorded without a
        // user.
        Integer userId=null;
        if(Objects.nonNull(curUser)){
            userId=curUser.getUserId();
        }
        activityService.activityShareRecord(activityId,userId);
        return RespResult.success();
    }

    /**
     * 更新正在进行中的活动状态
     * @return
     */
    @GetMapping("/activity/updateActivityTask")
    public RespResult updateActivityTask(){
        // setIfAbsent succeeds for only one caller while the key exists; 30 is the expiry passed
        // to RedisClient. A caller that does not get the key returns success without running the
        // task.
        boolean taskLock = RedisClient.setIfAbsent("mbp:updateActivityTask", "Placeholder", 30);
        if(!taskLock){
            return RespResult.success();
        }
        //执行任务

        try{
            activityService.updateActivityTask();
        }catch (Exception e){
            // On failure the response is RespCode.ERROR. The finally block still deletes the lock
            // key before that return completes, so the next call can run.
            e.printStackTrace();
            return RespResult.build(RespCode.ERROR);
        }finally {
            // 解锁
            RedisClient.del("mbp:updateActivityTask");
        }
        return RespResult.success();
    }

    /**
     * 活动情况统计
     * @return
     */
    @GetMapping("/activity/activityStatisticsTask")
    public RespResult activityStatisticsTask(){
        // Uses the same lock pattern as updateActivityTask but with its own key, so the two tasks
        // may overlap, yet each runs only once at a time.
        if(!RedisClient.setIfAbsent("mbp:activityStatisticsTask", "Placeholder", 30)){
            return RespResult.success();
        }
        try{
            activityStatisticsService.activityStatisticsTask();
        }catch (Exception e){
            e.printStackTrace();
            return RespResult.build(RespCode.ERROR);
        }finally {
            RedisClient.del("mbp:activityStatisticsTask");
        }
        return RespResult.success();
    }

    /**
     * 助力
     * @param request
     * @return
     */
    @PostMapping("/helpUpdate")
    public RespResult helpUpdate(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        // Unlike the GET handlers, this endpoint reads the ids from the request body.
        Integer activityId = paramUtil.getIntegerFromBody("activityId");
        Integer shareUserId = paramUtil.getIntegerFromBody("shareUserId");
        Activity activity = activityService.getById(activityId);
        if(Objects.isNull(activity)){
            return RespResult.error(RespCode.SC_NOT_FOUND,"活动不存在");
        }
        FrontUser frontUserServiceById = frontUserService.getById(shareUserId);
        if(Objects.isNull(frontUserServiceById)){
            return RespResult.error(RespCode.SC_NOT_FOUND,"用户不存在");
        }
        FrontUser curUser = getCurUser();
        if(ObjectUtil.isNull(curUser)){
            // Helping requires a login, unlike viewing the help page.
            return RespResult.build("用户未登录",RespCode.NOT_LOGIN);
        }
        // The per-user key expires after 5 seconds and is not deleted here. Any second help by the
        // same user within that window is refused, whatever the outcome of the first.
        boolean lock = RedisClient.setIfAbsent("USER:HELP:" + curUser.getUserId(), "lock", 5, TimeUnit.SECONDS);
        if(!lock){
            return RespResult.error(RespCode.BAD_REQUEST,"访问太频繁，请稍后再试");
        }
        Coupon coupon  = couponService.getOneByActivityId(activityId);
        // The checks run in this order: already helped by this user, stock used up (checked only
        // when getInfinite() is 0), then sharer already at the maximum. Each failure returns a
        // HelpStatus code for the client.
        if(couponService.isHelped(activityId, shareUserId,curUser.getUserId())){
            return RespResult.build(RespCode.ERROR,"该用户已经助力过",HelpStatus.HELPED);
        }
        if(coupon.getInfinite().equals(0)&&!couponService.haveRemainNum(activityId)){
            return RespResult.build(RespCode.ERROR,"该卷已经被抢光了",HelpStatus.NO_REMAIN_NUM);
        }
        if(couponService.isUserHaveMaxNum(activityId,shareUserId)){
            return RespResult.build(RespCode.ERROR,"Ta已经完成助力了",HelpStatus.PERSON_NUM_OVER);
        }
        // A getInfinite() value of 1 takes the unlimited-stock path. Any other value takes the
        // finite path, whose error handling also clears a coupon-wide key.
        if(coupon.getInfinite().equals(1)){
            try{
                activityService.helpUpdateInfinite(activityId, shareUserId, curUser,coupon);
                return RespResult.success();
            }catch (HelpUpdateException e){
                // On HelpUpdateException the per-sharer key built from the coupon id and sharer id
                // is deleted, for example MBP:PERSON_COUPON:LOCK:COUPONID_USERID:12_34 for coupon
                // 12 and sharer 34. The exception's message and code are returned to the client.
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:"+coupon.getCouponId()+"_"+shareUserId);
                return RespResult.build(RespCode.ERROR,e.getMessage(),e.getCode());
            }
        }else {
            try{
                activityService.helpUpdateFinite(activityId, shareUserId, curUser,coupon);
                return RespResult.success();
            }catch (HelpUpdateException e){
                // The finite path also deletes the coupon-wide key
                // MBP:COUPON:LOCK:COUPONID:<couponId> before the per-sharer key.
                RedisClient.del("MBP:COUPON:LOCK:COUPONID:"+coupon.getCouponId());
                RedisClient.del("MBP:PERSON_COUPON:LOCK:COUPONID_USERID:"+coupon.getCouponId()+"_"+shareUserId);
                return RespResult.build(RespCode.ERROR,e.getMessage(),e.getCode());
            }
        }
    }
    @GetMapping("/activity/atmosphereGroups")
    public RespResult getAtmosphereGroups(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer activityId = paramUtil.getIntegerFromParam("activityId");
        Activity activity = activityService.getById(activityId);
        if(Objects.isNull(activity)){
            return RespResult.error(RespCode.SC_NOT_FOUND,"活动不存在");
        }
        // After the activity check, the groups are returned as JSON objects straight from the
        // service.
        List<JSONObject> allByActivity = atmosphereGroupService.getAllByActivity(activityId);
        return RespResult.success(allByActivity);
    }
    @GetMapping("activity/sendDepositExpansionActivity")
    public RespResult sendWxMessageTask(){
        // Runs without the Redis lock used by the other task endpoints and returns success once
        // the service call returns.
        activityService.sendDepositExpansionActivity();
        return RespResult.success();
    }
}
