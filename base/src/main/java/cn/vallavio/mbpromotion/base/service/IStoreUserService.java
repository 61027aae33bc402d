package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.StoreUserInfoVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * A store's customers.
 */
public interface IStoreUserService extends IService<StoreUser> {

    PagerResult<StoreUserListVo> getStoreUserListVoPagerByReq(StoreUserReq req);

    boolean userIsExistStore(Integer userId, Integer storeId);

    StoreUserInfoVo getStoreUserInfo(Integer storeId, Integer userId);

    /**
     * The user's coupons of the store; a null status means every status.
     */
    PagerResult<UserCouponVo> getUserCoupons(Integer storeId, Integer userId, Integer status, Integer pageNo, Integer pageSize);

    /**
     * Sets the store's remark name and note of the user: 1 the user is not the store's, 2 done,
     * 3 the update failed.
     */
    Integer updateStoreUserInfo(Integer storeId, Integer userId, String userName, String note);
}
