/*
 * Pages user coupons and turns each entity into a UserCouponVo. userCoupons fixes the query to one
 * user, newest id first, while pageVo accepts any query so other filters can be paged and
 * converted the same way.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.coupon.UserCouponVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserCoupon;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserCouponMapper;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class UserCouponService extends ServiceImpl<UserCouponMapper, UserCoupon> {

    /**
     * The user's coupons, newest first.
     */
    public PagerResult<UserCouponVo> userCoupons(Integer userId, Integer pageNo, Integer pageSize) {
        return pageVo(pageNo, pageSize, Wrappers.<UserCoupon>lambdaQuery()
                .eq(UserCoupon::getUserId, userId)
                .orderByDesc(UserCoupon::getUserCouponId));
    }

    /**
     * One page of the coupons the query finds, as UserCouponVo.
     */
    public PagerResult<UserCouponVo> pageVo(Integer pageNo, Integer pageSize, Wrapper<UserCoupon> query) {
        // The page numbers go into Page unchanged, and the query decides both filter and order.
        Page<UserCoupon> page = page(new Page<>(pageNo, pageSize), query);
        List<UserCouponVo> rows = page.getRecords().stream().map(userCoupon -> {
            UserCouponVo userCouponVo = new UserCouponVo();
            // Copies the properties whose names and types match; the view's other fields keep
            // their defaults.
            BeanUtils.copyProperties(userCoupon, userCouponVo);
            return userCouponVo;
        }).collect(Collectors.toList());
        // The result repeats the requested pageNo and pageSize along with the page's total and
        // rows.
        return new PagerResult<>(pageNo, pageSize, page.getTotal(), rows);
    }
}
