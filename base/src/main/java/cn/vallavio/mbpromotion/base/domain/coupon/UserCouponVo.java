package cn.vallavio.mbpromotion.base.domain.coupon;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * A user's coupon as the customer and business APIs show it.
 */
@Data
public class UserCouponVo {

    private Integer userCouponId;

    private Integer userId;

    private Integer couponId;

    private Integer activityId;

    private Integer storeId;

    private String couponName;

    private BigDecimal amount;

    private Integer status;

    private LocalDateTime createdTime;
}
