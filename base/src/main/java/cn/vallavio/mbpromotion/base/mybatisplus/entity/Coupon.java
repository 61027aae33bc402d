package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The coupon an activity gives a sharer once helpNum friends helped; infinite 1 means unlimited
 * stock, 0 means remainNum are left.
 */
@Data
@Accessors(chain = true)
@TableName("coupon")
public class Coupon {

    @TableId(type = IdType.AUTO)
    private Integer couponId;

    private Integer activityId;

    private Integer storeId;

    private String couponName;

    private BigDecimal amount;

    private Integer helpNum;

    private Integer infinite;

    private Integer remainNum;
}
