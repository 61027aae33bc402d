/*
 * Exercises the front-user endpoints end to end: WeChat login and phone decryption, profile
 * editing and reading, token issue, coupon paging, addresses, and subscribing to and sending a
 * notification. The tests share one database and the stub server across runs. Each test therefore
 * creates its own users with random mobiles and uses random codes and template ids, and nothing is
 * deleted afterwards. Answers are checked by their code field: 0 for success, 1000 for a missing
 * or unknown token, 400 for bad input or another user's id, and other codes where noted. The
 * private helpers put fixed values into each request body, so tests vary only the arguments under
 * test.
 */
package cn.vallavio.mbpromotion.customer;

import cn.hutool.http.HttpUtil;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.NotificationSubscribe;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.NotificationSubscribeMapper;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.nbbaby.common.utils.DESUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class FrontUserControllerTest extends ApiTestBase {

    @Autowired
    private UserCouponService userCouponService;

    @Autowired
    private NotificationSubscribeMapper notificationSubscribeMapper;

    @Autowired
    private ActivityMapper activityMapper;

    /**
     * Base URL of the stub server; sentCount and the notification test read the WeChat messages it
     * recorded from there.
     */
    @Value("${stub.url}")
    private String stubUrl;

    /**
     * A fresh code for each login; the assertions show the stub derives the WeChat ids from it,
     * with openId as openid- plus the code and unionId as unionid- plus the code.
     */
    private static String newCode() {
        return "code-" + UUID.randomUUID();
    }

    @Test
    void loginCreatesUserOnceAndStoresMobileEncrypted() throws Exception {
        String mobile = newMobile();
        String code = newCode();
        JSONObject first = login(code, mobile);
        // Code 0 means the first login for this mobile succeeded, and the lookup below shows it
        // created the user.
        assertEquals(0, first.getIntValue("code"));

        // Mobiles are stored DES-encrypted, so the lookup encrypts the plain number the same way
        // first; getMobile then returns it decrypted, as the next assertion shows.
        List<FrontUser> users = frontUserService.getByField("mobile", DESUtils.encrypt(mobile, "fieldSecret"));
        assertEquals(1, users.size());
        assertEquals(mobile, users.get(0).getMobile());
        // openId is taken from the code of the first login.
        assertEquals("openid-" + code, users.get(0).getOpenId());

        // the next login finds the same user
        String code2 = newCode();
        // A second code for the same mobile leaves one user, and unionId moves to the new code's
        // value.
        String token = login(code2, mobile).getJSONObject("data").getString("authToken");
        users = frontUserService.getByField("mobile", DESUtils.encrypt(mobile, "fieldSecret"));
        assertEquals(1, users.size());
        assertEquals("unionid-" + code2, users.get(0).getUnionId());
        // The token from the second login works on an authenticated endpoint.
        assertEquals(0, call(get("/frontUser/myCoupons").header("authToken", token)).getIntValue("code"));

        // only a number that curPhoneNum decrypted for the code's WeChat user logs in
        JSONObject unchecked = new JSONObject();
        unchecked.put("code", newCode());
        unchecked.put("mobile", mobile);
        // This code never went through curPhoneNum, so login answers 400 even though the mobile
        // has an account.
        assertEquals(400, call(json(post("/frontUser/login"), unchecked)).getIntValue("code"));
        // The rejected login leaves openId at the value from the last accepted code.
        assertEquals("openid-" + code2, frontUserService.getByField("mobile", DESUtils.encrypt(mobile, "fieldSecret")).get(0).getOpenId());

        // WeChat gives no session for an empty code
        assertEquals(400, login("", mobile).getIntValue("code"));
    }

    @Test
    void curPhoneNumDecryptsPhoneAndTellsWhetherAccountExists() throws Exception {
        String mobile = newMobile();
        String code = newCode();
        // The same body is posted twice below, once before the account exists and once after.
        JSONObject body = phoneData(code, mobile);

        // curPhoneNum answers the decrypted mobile and the code's openId under data.
        JSONObject data = call(json(post("/frontUser/curPhoneNum"), body)).getJSONObject("data");
        assertEquals(mobile, data.getString("mobile"));
        assertEquals("openid-" + code, data.getString("openId"));
        // The mobile is fresh, so no account exists yet.
        assertFalse(data.getBooleanValue("accountExist"));

        // Logging in with a different code creates the account; reposting the original body then
        // reports it, so the earlier code can be used again.
        login(newCode(), mobile);
        assertTrue(call(json(post("/frontUser/curPhoneNum"), body)).getJSONObject("data").getBooleanValue("accountExist"));

        body.remove("encryptedData");
        // Without encryptedData the request is rejected with 400.
        assertEquals(400, call(json(post("/frontUser/curPhoneNum"), body)).getIntValue("code"));
    }

    @Test
    void editUserChangesOwnProfile() throws Exception {
        FrontUser user = newUser();
        JSONObject body = new JSONObject();
        body.put("nickName", "new-nick");
        body.put("sex", 2);
        // Without a token the edit is refused with 1000.
        assertEquals(1000, call(json(post("/frontUser"), body)).getIntValue("code"));

        // tokenOf logs in again on each call, so the read below uses a second, separate token for
        // the same user.
        JSONObject result = call(json(post("/frontUser"), body).header("authToken", tokenOf(user)));
        assertEquals(0, result.getIntValue("code"));
        assertEquals("new-nick", result.getJSONObject("data").getString("nickName"));

        // /v1/frontUser returns the user's fields at the top level of the body, not under data.
        JSONObject read = call(get("/v1/frontUser").param("id", String.valueOf(user.getUserId())).header("authToken", tokenOf(user)));
        assertEquals("new-nick", read.getString("nickName"));
        assertEquals(2, read.getIntValue("sex"));
        // newUser sets no headImg, so this https URL is filled in by the login, edit or read path.
        assertTrue(read.getString("headImg").startsWith("https://"));
    }

    @Test
    void userTokenAndUserAreOnlyForOwnId() throws Exception {
        FrontUser user = newUser();
        String id = String.valueOf(user.getUserId());
        String otherId = String.valueOf(newUser().getUserId());
        String token = tokenOf(user);

        // testUserToken issues a new token for the given id, and that token alone is enough to
        // read the user, whose mobile comes back in plain text.
        String issued = call(get("/frontUser/testUserToken").param("userId", id).header("authToken", token))
                .getJSONObject("data").getString("authToken");
        assertEquals(user.getMobile(), call(get("/v1/frontUser").param("id", id).header("authToken", issued)).getString("mobile"));

        // Another user's id gets 400 here rather than the 403 the coupon endpoint uses; the calls
        // without a token below get 1000.
        assertEquals(400, call(get("/frontUser/testUserToken").param("userId", otherId).header("authToken", token)).getIntValue("code"));
        assertEquals(400, call(get("/v1/frontUser").param("id", otherId).header("authToken", token)).getIntValue("code"));
        assertEquals(1000, call(get("/frontUser/testUserToken").param("userId", id)).getIntValue("code"));
        assertEquals(1000, call(get("/v1/frontUser").param("id", id)).getIntValue("code"));
    }

    @Test
    void myCouponsPagesOwnCouponsNewestFirst() throws Exception {
        FrontUser user = newUser();
        for (int i = 1; i <= 3; i++) {
            // Saved in the order 1, 2, 3, so coupon-3 is the newest.
            userCouponService.save(new UserCoupon().setUserId(user.getUserId()).setCouponName("coupon-" + i).setStatus(0));
        }
        // Another user's coupon, which must appear neither in the total nor in the rows.
        userCouponService.save(new UserCoupon().setUserId(newUser().getUserId()).setCouponName("other").setStatus(0));

        JSONObject data = call(get("/frontUser/myCoupons").header("authToken", tokenOf(user))
                .param("pageNo", "1").param("pageSize", "2")).getJSONObject("data");
        // total counts all three of the user's own coupons, even though the page size is 2.
        assertEquals(3, data.getIntValue("total"));
        JSONArray rows = data.getJSONArray("rows");
        assertEquals(2, rows.size());
        // Newest first, so page 1 holds coupon-3 and then coupon-2.
        assertEquals("coupon-3", rows.getJSONObject(0).getString("couponName"));
        assertEquals("coupon-2", rows.getJSONObject(1).getString("couponName"));
        assertEquals(1000, call(get("/frontUser/myCoupons")).getIntValue("code"));
    }

    /**
     * userAddressId 0 creates an address and the answer's data is the new id; a non-zero id
     * updates that row. The tests pass the current default's id, or 0 when there is none, as
     * defaultAddressId, and only detailInfo varies so rows can be told apart.
     */
    private JSONObject saveAddress(String token, int userAddressId, int isDefault, int defaultAddressId, String detailInfo) throws Exception {
        JSONObject body = new JSONObject();
        body.put("userAddressId", userAddressId);
        body.put("defaultAddressId", defaultAddressId);
        body.put("userName", "receiver");
        body.put("sex", 1);
        body.put("telNumber", "13800000000");
        body.put("provinceName", "P");
        body.put("cityName", "C");
        body.put("countyName", "D");
        body.put("detailInfo", detailInfo);
        body.put("isDefault", isDefault);
        return call(json(post("/frontUser/userAddress/save-or-update"), body).header("authToken", token));
    }

    /**
     * The data array lists only the caller's addresses.
     */
    private JSONArray addresses(String token) throws Exception {
        return call(get("/frontUser/userAddress/list").header("authToken", token)).getJSONArray("data");
    }

    /**
     * Sends DELETE with a JSON body that carries the id.
     */
    private JSONObject deleteAddress(String token, int userAddressId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("userAddressId", userAddressId);
        return call(json(delete("/frontUser/userAddress/delete"), body).header("authToken", token));
    }

    @Test
    void addressesKeepOneDefaultAndStayOwn() throws Exception {
        String token = tokenOf(newUser());
        // The first address becomes the default while none exists yet.
        int first = saveAddress(token, 0, 1, 0, "first").getIntValue("data");
        // Making the second address the default names the first as the old default.
        int second = saveAddress(token, 0, 1, first, "second").getIntValue("data");
        // Editing the first address with isDefault 0 must leave the second as the only default.
        assertEquals(0, saveAddress(token, first, 0, second, "first-changed").getIntValue("code"));

        JSONArray list = addresses(token);
        assertEquals(2, list.size());
        // Exactly one row, the second, is marked default, and the first row carries its edited
        // text.
        for (int i = 0; i < list.size(); i++) {
            JSONObject address = list.getJSONObject(i);
            boolean isSecond = address.getIntValue("userAddressId") == second;
            assertEquals(isSecond ? 1 : 0, address.getIntValue("isDefault"));
            assertEquals(isSecond ? "second" : "first-changed", address.getString("detailInfo"));
        }

        // someone else can neither change nor delete the address
        String otherToken = tokenOf(newUser());
        // Updating someone else's address answers 500, deleting it answers 400, and the address
        // does not appear in the other user's list.
        assertEquals(500, saveAddress(otherToken, second, 1, 0, "stolen").getIntValue("code"));
        assertEquals(400, deleteAddress(otherToken, second).getIntValue("code"));
        assertEquals(0, addresses(otherToken).size());

        assertEquals(0, deleteAddress(token, first).getIntValue("code"));
        // Deleting an id that is already gone answers 400.
        assertEquals(400, deleteAddress(token, first).getIntValue("code"));
        list = addresses(token);
        assertEquals(1, list.size());
        assertEquals("second", list.getJSONObject(0).getString("detailInfo"));

        // a missing field, no token
        JSONObject body = new JSONObject();
        body.put("defaultAddressId", 0);
        // A body without userAddressId and the receiver fields answers 400.
        assertEquals(400, call(json(post("/frontUser/userAddress/save-or-update"), body).header("authToken", token)).getIntValue("code"));
        // The list without a token answers 1000.
        assertEquals(1000, call(get("/frontUser/userAddress/list")).getIntValue("code"));
    }

    /**
     * businessId must exist for the templateType: the test below shows type 1 accepting 7000002,
     * the order id the send later uses, and type 2 rejecting it while accepting an activity's id.
     */
    private JSONObject subscribe(String token, String templateId, int templateType, int businessId) throws Exception {
        JSONObject body = new JSONObject();
        body.put("templateId", templateId);
        body.put("templateType", templateType);
        body.put("businessId", businessId);
        body.put("status", 1);
        return call(json(post("/frontUser/subscribe"), body).header("authToken", token));
    }

    /**
     * Counts the messages the stub recorded with this template id; a random id per test keeps
     * messages from earlier runs out of the count.
     */
    private long sentCount(String templateId) {
        return JSON.parseArray(HttpUtil.get(stubUrl + "/stub/wx/sent")).stream()
                .filter(m -> templateId.equals(((JSONObject) m).getString("template_id"))).count();
    }

    @Test
    void subscribeThenSendDepositRefundNotification() throws Exception {
        FrontUser user = newUser();
        String token = tokenOf(user);
        // Reloaded after login, which set the openId that the subscription and the sent message
        // must carry.
        user = frontUserService.getById(user.getUserId());
        String templateId = "tpl-" + UUID.randomUUID();

        assertEquals(0, subscribe(token, templateId, 1, 7000002).getIntValue("code"));
        // The random template id makes this row unique, so selectOne finds exactly this row.
        NotificationSubscribe subscription = notificationSubscribeMapper.selectOne(Wrappers.<NotificationSubscribe>lambdaQuery()
                .eq(NotificationSubscribe::getTemplateId, templateId));
        assertEquals(1, subscription.getTemplateType());
        assertEquals(user.getOpenId(), subscription.getOpenId());

        // the business must exist for the template type
        assertEquals(400, subscribe(token, templateId, 1, 7999999).getIntValue("code"));
        // Like the 7999999 attempt above, 7000002 is rejected for type 2.
        assertEquals(400, subscribe(token, templateId, 2, 7000002).getIntValue("code"));
        // An activity of type 2 gives type 2 a business that exists; its id is read back after the
        // insert.
        Activity activity = new Activity().setActivityName("expansion").setActivityType(2);
        activityMapper.insert(activity);
        assertEquals(0, subscribe(token, "tpl-" + UUID.randomUUID(), 2, activity.getActivityId()).getIntValue("code"));

        // This builder has no token, so the first call answers 1000.
        MockHttpServletRequestBuilder send = post("/frontUser/sendDepositRefundNotification")
                .param("userId", String.valueOf(user.getUserId())).param("orderId", "7000002").param("templateType", "1");
        // only to oneself
        assertEquals(1000, call(send).getIntValue("code"));
        // header adds to this same builder, so this call carries another user's token and is
        // refused with 400.
        assertEquals(400, call(send.header("authToken", tokenOf(newUser()))).getIntValue("code"));
        // Neither refused call sent anything for the template.
        assertEquals(0, sentCount(templateId));

        send = post("/frontUser/sendDepositRefundNotification").header("authToken", token)
                .param("userId", String.valueOf(user.getUserId())).param("orderId", "7000002").param("templateType", "1");
        // With the owner's token the send succeeds, the message goes to the user's openId, and the
        // subscription's sendStatus becomes 1.
        assertEquals(0, call(send).getIntValue("code"));
        JSONObject message = JSON.parseArray(HttpUtil.get(stubUrl + "/stub/wx/sent")).stream()
                .map(m -> (JSONObject) m).filter(m -> templateId.equals(m.getString("template_id"))).findFirst().get();
        assertEquals(user.getOpenId(), message.getString("touser"));
        assertEquals(1, notificationSubscribeMapper.selectById(subscription.getId()).getSendStatus());

        // a subscription is sent once
        call(send);
        // The repeated send leaves the count at one, and sendTime is set.
        assertEquals(1, sentCount(templateId));
        assertNotNull(notificationSubscribeMapper.selectById(subscription.getId()).getSendTime());
    }
}
