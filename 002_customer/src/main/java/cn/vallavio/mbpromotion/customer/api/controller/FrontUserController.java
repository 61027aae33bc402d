/*
 * Serves the signed-in customer's account endpoints: phone-number verification and login through
 * the mini-app session exchange, profile editing, coupon and address listing, address save and
 * delete, and notification subscription and sending. Login is a two-step sequence: curPhoneNum
 * decrypts the phone number and stores it in Redis under the mini-app openId for 24 hours, and
 * login accepts a mobile only if it equals that stored value for the same openId. A successful
 * login writes two Redis entries with a 24-hour expiry, token to user and user id to token.
 * editUser and getUserToken rewrite the same pair so the cached user stays in step with the
 * database. Handlers read the caller through the inherited getCurUser.
 */
package cn.vallavio.mbpromotion.customer.api.controller;

import cn.vallavio.exclusive.customer.intf.api.ExclusiveCustomerStoreService;
import cn.vallavio.mbpromotion.base.config.BaseProperties;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.FrontUserVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.UserAddressVo;
import cn.vallavio.mbpromotion.base.domain.miniapp.EncryptedDataDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppLoginDTO;
import cn.vallavio.mbpromotion.base.domain.miniapp.MiniAppSessionDTO;
import cn.vallavio.mbpromotion.base.domain.notification.NotificationQuery;
import cn.vallavio.mbpromotion.base.domain.notification.SubscribeQuery;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserAddress;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.mbpromotion.base.service.MiniAppSerivce;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.mbpromotion.base.service.WxNotificationService;
import cn.vallavio.mbpromotion.customer.api.annotation.AuthorityResource;
import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.DESUtils;
import cn.vallavio.nbbaby.common.utils.ParamUtil;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.ibatis.annotations.Param;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户信息控制器
 */
@RestController
public class FrontUserController extends BaseController {

    @Autowired
    private ExclusiveCustomerStoreService storeService;
    @Autowired
    private FrontUserService frontUserService;
    @Autowired
    private MiniAppSerivce miniAppSerivce;
    /**
     * Supplies the customer-terminal app id and secret passed to both session-key exchanges in
     * this controller, in curPhoneNum and in login.
     */
    @Autowired
    private BaseProperties baseProperties;
    @Autowired
    private UserCouponService userCouponService;
    @Autowired
    private WxNotificationService wxNotificationService;

    @AuthorityResource
    @GetMapping("/v1/frontUser")
    public FrontUser getById(@RequestParam("id") Long id) {
        // Callers may read only their own record: the Long id is compared by numeric value against
        // the current user's id, so id=42 passes for user 42 while id=43 throws.
        if (id.longValue() != getCurUser().getUserId()) {
            throw new FieldValidateException("没有权限查看其他用户的信息");
        }
        return frontUserService.getById(id);
    }


    @ApiOperation(value = "获取手机号码", notes = "获取手机号码")
    @RequestMapping(value = "/frontUser/curPhoneNum", method = RequestMethod.POST)
    public RespResult<JSONObject> getSessionKey(@RequestBody EncryptedDataDTO encryptedDataDTO) {
        // Validation runs before the try block, so its exception leaves this method instead of
        // being turned into an ERROR result.
        encryptedDataDTO.validate();
        try {
            // Exchanges the login code for the session key, openId and unionId; a null result
            // means the exchange failed and is answered with BAD_REQUEST.
            MiniAppSessionDTO sessionKey = miniAppSerivce.getSessionKey(baseProperties.getCTerminalAppId(), baseProperties.getCTerminalSecret(), encryptedDataDTO.getCode());
            if (sessionKey == null) {
                return RespResult.build("获取sessionKey失败", RespCode.BAD_REQUEST);
            }
            // 组装sessionKey
            encryptedDataDTO.setSessionKey(sessionKey.getSessionKey());
            // The session key is placed on the DTO before this call, so the decryption step
            // receives it together with the encrypted data.
            String mobile = miniAppSerivce.getTelephone(encryptedDataDTO);
            // 登录时只认此微信用户解密得到的手机号
            RedisClient.set("mbp:promotion:user-mobile:" + sessionKey.getOpenId(), mobile, TimeUnit.HOURS.toSeconds(24L));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobile);
            jsonObject.put("unionId", sessionKey.getUnionId());
            jsonObject.put("openId", sessionKey.getOpenId());
            // The mobile column is queried with the DES-encrypted number, the same form login
            // searches with; only the first match is kept, so accountExist is true when at least
            // one row exists.
            FrontUser frontUser = frontUserService.getByField("mobile", DESUtils.encrypt(mobile, "fieldSecret")).stream().findFirst().orElse(null);
            jsonObject.put("accountExist", Objects.nonNull(frontUser));
            return RespResult.build(RespCode.SUCCESS, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            return RespResult.build(RespCode.ERROR);
        }

    }

    @RequestMapping(value = "/frontUser/login", method = RequestMethod.POST)
    public RespResult<JSONObject> login(@RequestBody MiniAppLoginDTO loginDTO) {

        // Login does its own exchange with the code in this request, so the openId checked below
        // comes from this code, not from the earlier curPhoneNum call.
        MiniAppSessionDTO sessionKey = miniAppSerivce.getSessionKey(baseProperties.getCTerminalAppId(), baseProperties.getCTerminalSecret(), loginDTO.getCode());
        if (sessionKey == null) {
            return RespResult.build("获取sessionKey失败", RespCode.BAD_REQUEST);
        }
        // Only a mobile equal to the one curPhoneNum stored for this openId is accepted; an entry
        // written for another openId, or one whose 24 hours have passed, is not found under this
        // key.
        if (!Objects.equals(loginDTO.getMobile(), RedisClient.get("mbp:promotion:user-mobile:" + sessionKey.getOpenId()))) {
            return RespResult.build("手机号码未验证", RespCode.BAD_REQUEST);
        }

        // An account with this mobile is reused and rebound to the current openId and unionId, and
        // its login time is refreshed; otherwise a new user is built with the mobile as submitted.
        FrontUser frontUser = frontUserService.getByField("mobile", DESUtils.encrypt(loginDTO.getMobile(), "fieldSecret")).stream().findFirst().orElse(null);
        if (Objects.nonNull(frontUser)) {
            frontUser.setUnionId(sessionKey.getUnionId());
            frontUser.setOpenId(sessionKey.getOpenId());
            frontUser.setLastLoginTime(LocalDateTime.now());
        } else {
            frontUser = new FrontUser();
            frontUser.setMobile(loginDTO.getMobile());
            frontUser.setUnionId(sessionKey.getUnionId());
            frontUser.setOpenId(sessionKey.getOpenId());
            frontUser.setLastLoginTime(LocalDateTime.now());
        }

        // The save runs before the Redis writes because the reverse key below is built from
        // getUserId.
        frontUserService.saveOrUpdate(frontUser);

        // The token is the SHA-1 hex of the user's hashCode, the current millisecond time and a
        // random UUID, a 40-character string that differs on every call because of the UUID.
        String authToken = DigestUtils.sha1Hex(String.valueOf(frontUser.hashCode()) + System.currentTimeMillis() + UUID.randomUUID());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authToken", authToken);

        // A later login overwrites the user-id entry with its new token, but the earlier token's
        // user entry stays until its own 24 hours expire.
        RedisClient.set("mbp:promotion:user:" + authToken, frontUser, TimeUnit.HOURS.toSeconds(24L));
        RedisClient.set("mbp:promotion:user-auth-token-key:" + frontUser.getUserId(),
                authToken, TimeUnit.HOURS.toSeconds(24L));

        return RespResult.success(jsonObject);
    }

    @AuthorityResource
    @ApiOperation(value = "用户信息编辑接口", notes = "用户信息编辑接口")
    @RequestMapping(value = "/frontUser", method = RequestMethod.POST)
    public RespResult<FrontUserVo> editUser(@RequestBody FrontUserVo frontUserVo) {
        try {
            FrontUser curUser = getCurUser();
            // The cached user supplies only the id; the record is reloaded from the database so
            // edits apply to the current stored values.
            curUser = frontUserService.getById(curUser.getUserId());

            // Blank request fields leave the stored value unchanged, so a client may send only
            // what it changes; sex needs only to be non-null.
            if (StringUtils.isNotBlank(frontUserVo.getHeadImg())) {
                curUser.setHeadImg(frontUserVo.getHeadImg());
            }
            if (StringUtils.isNotBlank(frontUserVo.getNickName())) {
                curUser.setNickName(frontUserVo.getNickName());
            }
            // A user still without a nickname gets the masked mobile: the pattern keeps the first
            // three and last four of eleven consecutive digits, so 13812345678 becomes
            // 138****5678, and a mobile without eleven consecutive digits is used unchanged.
            if (StringUtils.isBlank(curUser.getNickName())) {
                String hideMobile = curUser.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                curUser.setNickName(hideMobile);
            }
            if (Objects.nonNull(frontUserVo.getSex())) {
                curUser.setSex(frontUserVo.getSex());
            }
            // The default head image is applied only after the request value had its chance to set
            // one, so a supplied image is never replaced.
            if (StringUtils.isBlank(curUser.getHeadImg())) {
                curUser.setHeadImg("https://img.example/xdflmrtx20210810.png");
            }

            // When saveOrUpdate returns false the cache is left as it was and the caller gets an
            // edit error.
            boolean updateFlag = frontUserService.saveOrUpdate(curUser);
            if (!updateFlag) {
                return RespResult.build("编辑错误", RespCode.ERROR);
            }
            // Both entries are rewritten under the caller's current token so later requests see
            // the edited profile; this also restarts their 24-hour expiry.
            RedisClient.set("mbp:promotion:user:" + getAuthToken(), curUser, TimeUnit.HOURS.toSeconds(24L));
            RedisClient.set("mbp:promotion:user-auth-token-key:" + curUser.getUserId(),
                    getAuthToken(), TimeUnit.HOURS.toSeconds(24L));
            FrontUserVo consumerUserVo = new FrontUserVo();
            // Properties are copied by matching name and type from the saved entity into the
            // response view.
            BeanUtils.copyProperties(curUser, consumerUserVo);
            return RespResult.build(RespCode.SUCCESS, consumerUserVo);
        } catch (Exception e) {
            e.printStackTrace();
            return RespResult.build(RespCode.ERROR);
        }

    }

    @AuthorityResource
    @RequestMapping("/frontUser/testUserToken")
    public RespResult getUserToken(@RequestParam("userId") Integer userId) {
        // Integer.equals compares values, so only the caller's own userId is accepted.
        if (!userId.equals(getCurUser().getUserId())) {
            return RespResult.error(RespCode.BAD_REQUEST, "没有权限获取其他用户的token");
        }
        FrontUser frontUser = frontUserService.getById(userId);
        // The token is built and stored exactly as at login; the user-id entry now points to it,
        // while the caller's current token stays usable until its own expiry.
        String authToken = DigestUtils.sha1Hex(String.valueOf(frontUser.hashCode()) + System.currentTimeMillis() + UUID.randomUUID());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authToken", authToken);

        RedisClient.set("mbp:promotion:user:" + authToken, frontUser, TimeUnit.HOURS.toSeconds(24L));
        RedisClient.set("mbp:promotion:user-auth-token-key:" + frontUser.getUserId(),
                authToken, TimeUnit.HOURS.toSeconds(24L));
        return RespResult.success(jsonObject);
    }

    @AuthorityResource
    @RequestMapping("/frontUser/myCoupons")
    public RespResult myCoupons(HttpServletRequest request) {
        ParamUtil paramUtil = ParamUtil.build(request);
        // Paging defaults to page 1 with 20 rows when pageNo or pageSize is absent; the user id
        // comes from the session, not from the request.
        Integer pageNo = paramUtil.getIntegerDefaultValue("pageNo", 1);
        Integer pageSize = paramUtil.getIntegerDefaultValue("pageSize", 20);
        PagerResult<UserCouponVo> pagerResult = userCouponService.userCoupons(getCurUser().getUserId(), pageNo, pageSize);
        return RespResult.success(pagerResult);
    }

    @AuthorityResource
    @GetMapping("/frontUser/userAddress/list")
    public RespResult addressList() {
        Integer userId = getCurUser().getUserId();
        List<UserAddressVo> userAddressList = frontUserService.getUserAddressList(userId);
        return RespResult.success(userAddressList, "用户收货地址查询成功");
    }

    @AuthorityResource
    @PostMapping("/frontUser/userAddress/save-or-update")
    public RespResult addAddress(HttpServletRequest request) {
        ParamUtil paramUtil = ParamUtil.build(request);
        // Owner and audit names come from the session user; only the address fields come from the
        // request body.
        Integer userId = getCurUser().getUserId();
        String userName = getCurUser().getUserName();
        Integer defaultAddressId = paramUtil.getIntegerFromBody("defaultAddressId");
        // A missing userAddressId becomes 0 rather than null, while defaultAddressId has no
        // default and is passed to the service separately.
        Integer userAddressId = paramUtil.getIntegerFromBodyDefault("userAddressId", 0);
        UserAddress userAddress = new UserAddress();
        userAddress.setUserId(userId)
                .setCreatedBy(userName)
                .setUpdatedBy(userName)
                .setUserAddressId(userAddressId)
                .setUserName(paramUtil.getStringFromBody("userName"))
                .setSex(paramUtil.getIntegerFromBody("sex"))
                .setTelNumber(paramUtil.getStringFromBody("telNumber"))
                .setProvinceName(paramUtil.getStringFromBody("provinceName"))
                .setCityName(paramUtil.getStringFromBody("cityName"))
                .setCountyName(paramUtil.getStringFromBody("countyName"))
                .setDetailInfo(paramUtil.getStringFromBody("detailInfo"))
                .setIsDefault(paramUtil.getIntegerFromBody("isDefault"));
        int curUserAddressId = frontUserService.saveOrUpdateUserAddress(userAddress, defaultAddressId);

        // The service signals failure with -1; any other value is returned to the client as the
        // address id.
        return curUserAddressId == -1 ? RespResult.error(RespCode.ERROR, "网络异常，请稍后重试") : RespResult.success(curUserAddressId, "操作成功");
    }

    @AuthorityResource
    @DeleteMapping("/frontUser/userAddress/delete")
    public RespResult removeAddress(HttpServletRequest request) {
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer userId = getCurUser().getUserId();
        Integer userAddressId = paramUtil.getIntegerFromBody("userAddressId");
        // Existence is checked before ownership, so an unknown id gets a not-found message rather
        // than a permission error; only the owner may delete.
        UserAddress userAddress = frontUserService.getAddressByAddressId(userAddressId);
        if (Objects.isNull(userAddress)) {
            return RespResult.error(RespCode.BAD_REQUEST, "要删除的地址不存在");
        }
        if (!userId.equals(userAddress.getUserId())) {
            return RespResult.error(RespCode.BAD_REQUEST, "没有权限删除其他用户的地址");
        }
        boolean success = frontUserService.removeUserAddress(userAddressId);
        return success ? RespResult.success() : RespResult.error(RespCode.ERROR, "网络异常，请稍后重试");
    }

    @PostMapping("/frontUser/subscribe")
    public RespResult subscribe(HttpServletRequest request) {
        SubscribeQuery query = new SubscribeQuery();
        ParamUtil paramUtil = ParamUtil.build(request);

        // Field parsing and checkBusinessId share one try block, so a malformed field and a
        // rejected business id both come back as BAD_REQUEST carrying the exception message.
        try {
            query.setUserId(getCurUser().getUserId())
                    .setOpenId(getCurUser().getOpenId())
                    .setTemplateId(paramUtil.getStringFromBody("templateId"))
                    .setTemplateType(paramUtil.getIntegerFromBody("templateType"))
                    .setBusinessId(paramUtil.getIntegerFromBody("businessId"))
                    .setStatus(paramUtil.getIntegerFromBody("status"));
            wxNotificationService.checkBusinessId(query.getBusinessId(), query.getTemplateType());
        } catch (Exception exception) {
            return RespResult.error(RespCode.BAD_REQUEST, exception.getMessage());
        }

        // The boolean from subscribeNotification alone decides between success and a generic
        // failure message.
        return wxNotificationService.subscribeNotification(query) ? RespResult.success() : RespResult.error(RespCode.ERROR, "订阅失败，请稍后重试");
    }

    /**
     * 发送定金退款通知
     */
    @AuthorityResource
    @PostMapping("/frontUser/sendDepositRefundNotification")
    public RespResult depositRefundNotice(@Param("userId") Integer userId, @Param("orderId") Integer orderId, @Param("templateType") Integer templateType) {
        // Integer.equals returns false for a null argument, so a request without userId is refused
        // here as well.
        if (!getCurUser().getUserId().equals(userId)) {
            return RespResult.error(RespCode.BAD_REQUEST, "没有权限给其他用户发送通知");
        }
        NotificationQuery query = new NotificationQuery();
        query.setUserId(userId).setTemplateType(templateType).setBusinessId(orderId);
        // The send result is not checked; success is returned once the query has been handed to
        // the service.
        wxNotificationService.sendNotificationByQuery(query);

        return RespResult.success();
    }

}
