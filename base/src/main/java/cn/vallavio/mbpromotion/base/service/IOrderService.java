package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderDetailBottomVO;
import cn.vallavio.nbbaby.common.rest.PagerResult;

/**
 * A user's orders, held by the order service mb-order-api.
 */
public interface IOrderService {

    PagerResult pageUserOrderByStatus(Integer pageNo, Integer pageSize, Integer userId, Integer queryStatus);

    OrderDetailBottomVO getOrderDetailBottom(Long orderAttachedId);
}
