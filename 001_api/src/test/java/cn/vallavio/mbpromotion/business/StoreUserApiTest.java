/*
 * Tests the store-customer endpoints: the customer list, one customer's info and coupons, and
 * editing the store's remark name and note. Customers come from newUser, so nickName is the front
 * user's, while userName and note come from the store link. The last test checks that staff cannot
 * read or change another store's customers.
 */
package cn.vallavio.mbpromotion.business;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserCouponMapper;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StoreUserApiTest extends ApiTestBase {

    @Autowired
    UserCouponMapper userCouponMapper;

    JSONObject userInfo(String token, int storeId, int userId) throws Exception {
        return get(token, "/user-info?storeId=" + storeId + "&userId=" + userId);
    }

    @Test
    void userListIsTheAccountsStore() throws Exception {
        int mine = newUser(1);
        newUser(2);
        // The list ignores storeId=2 in the query and shows store 1's customer, the store of the
        // STORE1 account. With pageSize=1, the one row is expected to be the newest customer.
        JSONObject row = get(STORE1, "/user/list?storeId=2&pageSize=1").getJSONObject("data")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals(mine, row.getIntValue("userId"));
        assertEquals("remark", row.getString("userName"));
        assertEquals("nick", row.getString("nickName"));
    }

    @Test
    void userInfo() throws Exception {
        int userId = newUser(1);
        JSONObject info = userInfo(STORE1, 1, userId).getJSONObject("data").getJSONObject("userInfo");
        assertEquals("remark", info.getString("userName"));
        assertEquals("note", info.getString("note"));
        assertEquals("nick", info.getString("nickName"));
    }

    @Test
    void userCoupons() throws Exception {
        int userId = newUser(1);
        UserCoupon unused = new UserCoupon().setUserId(userId).setStoreId(1).setCouponName("c").setStatus(0);
        userCouponMapper.insert(unused);
        userCouponMapper.insert(new UserCoupon().setUserId(userId).setStoreId(1).setCouponName("c").setStatus(1));
        // One coupon has status 0 and one has status 1, and the status=0 query must return only
        // the first, so total is 1.
        JSONObject coupons = get(STORE1, "/user-coupon/coupons?storeId=1&status=0&userId=" + userId)
                .getJSONObject("data").getJSONObject("coupons");
        assertEquals(1, coupons.getIntValue("total"));
        // The insert filled in userCouponId, which lets the returned row be matched to the unused
        // coupon.
        assertEquals(unused.getUserCouponId(), coupons.getJSONArray("rows").getJSONObject(0).getInteger("userCouponId"));
    }

    @Test
    void userInfoUpdate() throws Exception {
        int userId = newUser(1);
        assertEquals(0, post(STORE1, "/user-info-update", "storeId", 1, "userId", userId,
                "userName", "vip", "note", "likes tea").getIntValue("code"));
        JSONObject info = userInfo(STORE1, 1, userId).getJSONObject("data").getJSONObject("userInfo");
        assertEquals("vip", info.getString("userName"));
        assertEquals("likes tea", info.getString("note"));
    }

    @Test
    void anotherStoresCustomersAreRefused() throws Exception {
        int foreign = newUser(2);
        assertEquals(400, userInfo(STORE1, 2, foreign).getIntValue("code"));
        // The store id is the account's own, but the user is a customer of store 2 only, so the
        // request is still refused.
        assertEquals(400, userInfo(STORE1, 1, foreign).getIntValue("code"));
        assertEquals(400, get(STORE1, "/user-coupon/coupons?storeId=2&status=0&userId=" + foreign).getIntValue("code"));
        assertEquals(400, post(STORE1, "/user-info-update", "storeId", 2, "userId", foreign, "userName", "x").getIntValue("code"));
        // not a customer of store 1: the service answers 1
        assertEquals("该用户不存在", post(STORE1, "/user-info-update", "storeId", 1, "userId", foreign, "userName", "x").getString("msg"));
        // Store 2's staff still see the original remark, so none of the refused calls wrote
        // anything.
        assertEquals("remark", userInfo(STORE2, 2, foreign).getJSONObject("data").getJSONObject("userInfo").getString("userName"));
    }
}
