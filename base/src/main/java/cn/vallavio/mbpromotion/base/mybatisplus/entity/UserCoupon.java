/*
 * Row of user_coupon; ActivityService.saveHelp inserts one for the sharer, with status 0, once a
 * coupon's help count is reached.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A coupon a user holds; status 0 unused, 1 used, 2 expired.
 */
@Data
@Accessors(chain = true)
@TableName("user_coupon")
public class UserCoupon {

    @TableId(type = IdType.AUTO)
    private Integer userCouponId;

    private Integer userId;

    private Integer couponId;

    private Integer activityId;

    private Integer storeId;

    /**
     * Name and amount are copied from the Coupon when it is issued, so the row keeps them as they
     * were given.
     */
    private String couponName;

    private BigDecimal amount;

    private Integer status;

    private LocalDateTime createdTime;
}
