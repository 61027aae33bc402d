/*
 * Lets a logged-in user reload one of their own user coupons by id. The record is loaded, checked
 * to belong to the current user, and returned as a UserCouponVo copy, so the entity itself is not
 * serialized.
 */
package cn.vallavio.mbpromotion.customer.api.controller;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.customer.api.annotation.AuthorityResource;
import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CouponController extends BaseController{
    @Autowired
    private UserCouponService userCouponService;
    @AuthorityResource
    @GetMapping("/coupon/statusRefresh")
    public RespResult couponStatusRefresh(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer userCouponId = paramUtil.getIntegerFromParam("userCouponId");
        UserCoupon byId = userCouponService.getById(userCouponId);
        // A missing coupon and a coupon owned by someone else give the same FORBIDDEN response, so
        // the caller cannot tell which case occurred.
        if(Objects.isNull(byId)){
            return RespResult.error(RespCode.FORBIDDEN,"非法访问!警告一次");
        }
        if(!getCurUser().getUserId().equals(byId.getUserId())){
            return RespResult.error(RespCode.FORBIDDEN,"非法访问!警告一次");
        }
        UserCouponVo userCouponVo = new UserCouponVo();
        // copyProperties copies the properties whose names and types match between UserCoupon and
        // UserCouponVo; any others in the VO stay unset.
        BeanUtils.copyProperties(byId,userCouponVo);
        return RespResult.success(userCouponVo);
    }
}
