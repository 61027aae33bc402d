/*
 * Checks /coupon/statusRefresh: a logged-in user reads back only their own coupon, and the codes
 * for another user's coupon, an unknown id, a missing or unknown token and a missing id.
 */
package cn.vallavio.mbpromotion.customer;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.service.UserCouponService;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class CouponControllerTest extends ApiTestBase {

    @Autowired
    private UserCouponService userCouponService;

    @Test
    void statusRefreshGivesOnlyOwnCoupon() throws Exception {
        FrontUser user = newUser();
        FrontUser other = newUser();
        // Both coupons start with status 0 and differ only in owner and name, so the name in the
        // answer shows whose row came back.
        UserCoupon own = new UserCoupon().setUserId(user.getUserId()).setCouponName("own").setStatus(0);
        UserCoupon others = new UserCoupon().setUserId(other.getUserId()).setCouponName("other").setStatus(0);
        userCouponService.save(own);
        userCouponService.save(others);
        String token = tokenOf(user);

        JSONObject body = call(get("/coupon/statusRefresh").header("authToken", token)
                .param("userCouponId", String.valueOf(own.getUserCouponId())));
        assertEquals(0, body.getIntValue("code"));
        assertEquals("own", body.getJSONObject("data").getString("couponName"));

        // someone else's coupon, an unknown one, no token, no id
        assertEquals(403, call(get("/coupon/statusRefresh").header("authToken", token)
                .param("userCouponId", String.valueOf(others.getUserCouponId()))).getIntValue("code"));
        // An id that matches no row gets the same 403 as another user's coupon, so the two cases
        // cannot be told apart from outside.
        assertEquals(403, call(get("/coupon/statusRefresh").header("authToken", token)
                .param("userCouponId", "-1")).getIntValue("code"));
        // Code 1000 marks a request without the authToken header, and an unknown token below gets
        // the same code.
        assertEquals(1000, call(get("/coupon/statusRefresh")
                .param("userCouponId", String.valueOf(own.getUserCouponId()))).getIntValue("code"));
        assertEquals(1000, call(get("/coupon/statusRefresh").header("authToken", "no-such-token")
                .param("userCouponId", String.valueOf(own.getUserCouponId()))).getIntValue("code"));
        // A valid token without userCouponId gives 400.
        assertEquals(400, call(get("/coupon/statusRefresh").header("authToken", token)).getIntValue("code"));
    }
}
