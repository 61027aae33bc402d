package cn.vallavio.mbpromotion.base.domain.orderdetail.vo;

import lombok.Data;

/**
 * The time line under an order's detail.
 */
@Data
public class OrderDetailBottomVO {
}
