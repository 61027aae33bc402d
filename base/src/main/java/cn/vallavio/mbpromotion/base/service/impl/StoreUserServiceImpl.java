/*
 * Manages a store's customers, each a StoreUser row tying a store id to a user id with the store's
 * own name and note, and merges those rows with FrontUser profiles. The list reads a page of links
 * and then all their profiles in one batch, while the detail reads one profile and then one link.
 * Lookups and the update filter on the same store-and-user pair, and the update runs only after
 * the existence check. Coupon pages are handed to UserCouponService.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserListVo;
import cn.vallavio.mbpromotion.base.domain.frontuser.StoreUserReq;
import cn.vallavio.mbpromotion.base.domain.frontuser.vo.StoreUserInfoVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.FrontUserMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreUserMapper;
import cn.vallavio.mbpromotion.base.service.IStoreUserService;
import cn.vallavio.mbpromotion.base.service.UserCouponService;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StoreUserServiceImpl extends ServiceImpl<StoreUserMapper, StoreUser> implements IStoreUserService {

    @Autowired
    private FrontUserMapper frontUserMapper;
    @Autowired
    private UserCouponService userCouponService;

    @Override
    public PagerResult<StoreUserListVo> getStoreUserListVoPagerByReq(StoreUserReq req) {
        // Pages only this store's links, highest id first; the total counts every link of the
        // store, not just this page.
        Page<StoreUser> page = page(new Page<>(req.getPageNo(), req.getPageSize()), new LambdaQueryWrapper<StoreUser>()
                .eq(StoreUser::getStoreId, req.getStoreId())
                .orderByDesc(StoreUser::getId));
        List<Integer> userIds = page.getRecords().stream().map(StoreUser::getUserId).collect(Collectors.toList());
        // One batch query loads the profiles of every user on the page, keyed by user id; an empty
        // page skips the query.
        Map<Integer, FrontUser> frontUsers = userIds.isEmpty() ? Collections.emptyMap()
                : frontUserMapper.selectBatchIds(userIds).stream().collect(Collectors.toMap(FrontUser::getUserId, u -> u));
        List<StoreUserListVo> rows = page.getRecords().stream().map(storeUser -> {
            StoreUserListVo vo = new StoreUserListVo();
            // A link whose user has no profile row copies from an empty FrontUser, so its profile
            // fields stay null.
            BeanUtils.copyProperties(frontUsers.getOrDefault(storeUser.getUserId(), new FrontUser()), vo);
            // the store's remark name, not the user's own
            vo.setUserId(storeUser.getUserId());
            vo.setUserName(storeUser.getUserName());
            return vo;
        }).collect(Collectors.toList());
        return new PagerResult<>(req.getPageNo(), req.getPageSize(), page.getTotal(), rows);
    }

    @Override
    public boolean userIsExistStore(Integer userId, Integer storeId) {
        // Counts the matching links, so one link or several both mean the user belongs to the
        // store.
        return count(storeUserQuery(storeId, userId)) > 0;
    }

    @Override
    public StoreUserInfoVo getStoreUserInfo(Integer storeId, Integer userId) {
        // Profile properties go in first so that the link copied after them replaces same-named
        // ones; getOne with false takes the first link when several match instead of throwing.
        StoreUserInfoVo vo = new StoreUserInfoVo();
        FrontUser frontUser = frontUserMapper.selectById(userId);
        if (Objects.nonNull(frontUser)) {
            BeanUtils.copyProperties(frontUser, vo);
        }
        // the store's remark name and note over the user's own name
        BeanUtils.copyProperties(getOne(storeUserQuery(storeId, userId), false), vo);
        return vo;
    }

    @Override
    public PagerResult<UserCouponVo> getUserCoupons(Integer storeId, Integer userId, Integer status, Integer pageNo, Integer pageSize) {
        // A null status drops that condition, so every coupon of the user at the store is paged;
        // status 1, for instance, adds status = 1.
        return userCouponService.pageVo(pageNo, pageSize, new LambdaQueryWrapper<UserCoupon>()
                .eq(UserCoupon::getStoreId, storeId)
                .eq(UserCoupon::getUserId, userId)
                .eq(Objects.nonNull(status), UserCoupon::getStatus, status)
                .orderByDesc(UserCoupon::getUserCouponId));
    }

    @Override
    public Integer updateStoreUserInfo(Integer storeId, Integer userId, String userName, String note) {
        // Result codes: 1 when the user has no link to the store, 2 when the update changed a row,
        // 3 when it changed none.
        if (!userIsExistStore(userId, storeId)) {
            return 1;
        }
        // Both columns are written as given, so a null name or note stores NULL; every link of the
        // pair is updated.
        boolean updated = update(new LambdaUpdateWrapper<StoreUser>()
                .set(StoreUser::getUserName, userName)
                .set(StoreUser::getNote, note)
                .eq(StoreUser::getStoreId, storeId)
                .eq(StoreUser::getUserId, userId));
        return updated ? 2 : 3;
    }

    private LambdaQueryWrapper<StoreUser> storeUserQuery(Integer storeId, Integer userId) {
        return new LambdaQueryWrapper<StoreUser>()
                .eq(StoreUser::getStoreId, storeId)
                .eq(StoreUser::getUserId, userId);
    }
}
