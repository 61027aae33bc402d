package cn.vallavio.order.common.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * The refund of an order as mb-order-api answers it; refundTime stays null until the money is
 * returned.
 */
@Data
public class OrderRefundVo {

    private Long orderAttachedId;

    private BigDecimal refundAmount;

    private Integer refundStatus;

    private LocalDateTime applyTime;

    private LocalDateTime refundTime;
}
