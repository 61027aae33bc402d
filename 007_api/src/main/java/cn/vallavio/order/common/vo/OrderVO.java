package cn.vallavio.order.common.vo;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * An order as mb-order-api answers it; the times mark the steps of the order's time line and stay
 * null until the step happens.
 */
@Data
public class OrderVO {

    private Long orderAttachedId;

    private String orderNo;

    private Integer userId;

    private Integer storeId;

    private Integer orderStatus;

    private BigDecimal totalAmount;

    private LocalDateTime createdTime;

    private LocalDateTime payTime;

    private LocalDateTime finishTime;

    private LocalDateTime cancelTime;
}
