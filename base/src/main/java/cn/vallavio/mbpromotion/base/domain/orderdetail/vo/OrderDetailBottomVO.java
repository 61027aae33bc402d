package cn.vallavio.mbpromotion.base.domain.orderdetail.vo;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * The time line under an order's detail; a step that has not happened stays null.
 */
@Data
public class OrderDetailBottomVO {

    private Long orderAttachedId;

    private String orderNo;

    /**
     * 下单时间
     */
    private LocalDateTime createdTime;

    /**
     * 支付时间
     */
    private LocalDateTime payTime;

    /**
     * 完成时间
     */
    private LocalDateTime finishTime;

    /**
     * 取消时间
     */
    private LocalDateTime cancelTime;

    /**
     * 申请退款时间
     */
    private LocalDateTime refundApplyTime;

    /**
     * 退款时间
     */
    private LocalDateTime refundTime;
}
