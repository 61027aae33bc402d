/*
 * Serves the store-side customer endpoints: a paged customer list, a customer's basic info, the
 * customer's coupons, and edits to the name and note, all delegated to IStoreUserService. Each
 * handler limits access to the logged-in account's store from getCurUser(). The list forces that
 * store id into its request object. The other handlers compare the storeId parameter with it and
 * answer BAD_REQUEST on a mismatch. The info lookup also confirms the user belongs to that store
 * before loading details.
 */
package cn.vallavio.mbpromotion.business.api.controller;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.StoreUserInfoVo;
import cn.vallavio.mbpromotion.base.service.IStoreUserService;
import cn.vallavio.mbpromotion.business.api.annotation.AuthorityResource;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 门店用户信息
 */
@RestController
public class StoreUserController extends BaseController {

    @Autowired
    private IStoreUserService storeUserService;

    /**
     * 客户.客户列表.客户信息查询
     */
    @AuthorityResource
    @GetMapping(value = "/user/list")
    public RespResult<PagerResult<StoreUserListVo>> getUserList(HttpServletRequest request) {
        // Query parameters are bound onto StoreUserReq. storeId is then overwritten with the
        // account's store, so any storeId the client sends is ignored.
        StoreUserReq storeUserReq = ParamUtil.getObjectFromParam(request, StoreUserReq.class);
        storeUserReq.setStoreId(getCurUser().getStoreId());
        // Unlike the other handlers, the pager is returned directly as the data, with no wrapping
        // key.
        return RespResult.success(storeUserService.getStoreUserListVoPagerByReq(storeUserReq));
    }

    /**
     * 客户.客户详情.客户基本信息查询
     */
    @AuthorityResource
    @GetMapping("/user-info")
    public RespResult storeUserInfo(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);

        // The store check runs first. Only requests for the caller's own store reach the
        // membership check below.
        if (!getCurUser().getStoreId().equals(paramUtil.getIntegerFromParam("storeId"))){
            return RespResult.error(RespCode.BAD_REQUEST,"查询失败，只能查询本门店客户");
        }

        // getStoreUserInfo is reached only when the user is linked to the store. storeId and
        // userId are re-read from the request each time, so every call sees the same values.
        if(!storeUserService.userIsExistStore(paramUtil.getIntegerFromParam("userId"),
                paramUtil.getIntegerFromParam("storeId"))){
            return RespResult.error(RespCode.BAD_REQUEST,"门店没有该用户信息");
        }

        StoreUserInfoVo userInfo = storeUserService.getStoreUserInfo(paramUtil.getIntegerFromParam("storeId"), paramUtil.getIntegerFromParam("userId"));

        JSONObject data = new JSONObject();
        data.put("userInfo",userInfo);
        return RespResult.success(data,"用户信息查询成功");
    }

    /**
     * 客户.客户详情.查询客户优惠券列表
     */
    @AuthorityResource
    @GetMapping("/user-coupon/coupons")
    public RespResult getUserCoupons(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);

        Integer storeId = paramUtil.getIntegerFromParam("storeId");
        Integer userId = paramUtil.getIntegerFromParam("userId");
        // Explicit null checks here give a parameter-error message instead of falling through to
        // the store-mismatch error.
        if (Objects.isNull(storeId) || Objects.isNull(userId)){
            return RespResult.error(RespCode.BAD_REQUEST,"参数异常，请检查后重试");
        }
        if (!getCurUser().getStoreId().equals(storeId)){
            return RespResult.error(RespCode.BAD_REQUEST,"查询失败，只能查看本门店客户");
        }

        // status is optional and is passed to the service as is, possibly null, alongside paging
        // that defaults to page 1 with 20 rows.
        Integer status = paramUtil.getIntegerFromParam("status");
        Integer pageNo = paramUtil.getIntegerDefaultValue("pageNo", 1);
        Integer pageSize = paramUtil.getIntegerDefaultValue("pageSize", 20);

        PagerResult<UserCouponVo> coupons = storeUserService.getUserCoupons(storeId, userId, status, pageNo, pageSize);
        JSONObject data = new JSONObject();
        data.put("coupons",coupons);
        return RespResult.success(data,"优惠券列表查询成功");
    }

    /**
     * 客户.客户基本信息管理 - 编辑客户
     */
    @AuthorityResource
    @PostMapping("/user-info-update")
    public RespResult userInfoUpdate(HttpServletRequest request) {
        // userName and note fall back to empty strings when they are absent from the body, so the
        // service is never handed null for them.
        ParamUtil paramUtil = ParamUtil.build(request);

        if (!getCurUser().getStoreId().equals(paramUtil.getIntegerFromBody("storeId"))) {
            return RespResult.error(RespCode.BAD_REQUEST, "无法修改其他门店的客户信息");
        }

        // 修改 客户信息
        Integer result = storeUserService.updateStoreUserInfo(paramUtil.getIntegerFromBody("storeId"),
                paramUtil.getIntegerFromBody("userId"),
                paramUtil.getStringFromBodyDefault("userName", ""),
                paramUtil.getStringFromBodyDefault("note", ""));
        // 1: 用户不存在, 3: 修改失败
        if (result.equals(1)) {
            return RespResult.error(RespCode.BAD_REQUEST, "该用户不存在");
        }
        if (result.equals(3)) {
            return RespResult.error(RespCode.BAD_REQUEST, "修改失败，请稍后重试");
        }
        // Any result other than 1 or 3 is reported as success.
        return RespResult.success("修改成功");
    }

}
