/*
 * Adapts the external order and refund services to IOrderService. Order paging is passed through
 * unchanged. The order-detail bottom view is built from the order detail, and refund times are
 * added when the refund service returns a refund for the same id.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderDetailBottomVO;
import cn.vallavio.mbpromotion.base.service.IOrderService;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.order.common.vo.OrderRefundVo;
import cn.vallavio.order.common.vo.OrderVO;
import cn.vallavio.order.intf.api.MbOrderService;
import cn.vallavio.order.intf.api.MbRefundService;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements IOrderService {

    @Autowired
    private MbOrderService mbOrderService;

    @Autowired
    private MbRefundService mbRefundService;

    @Override
    public PagerResult pageUserOrderByStatus(Integer pageNo, Integer pageSize, Integer userId, Integer queryStatus) {
        // Pure delegation; what queryStatus values mean is up to the order service.
        return mbOrderService.listByUserId(pageNo, pageSize, userId, queryStatus);
    }

    /**
     * The order's times and, when it has a refund, the refund's; null for an unknown order.
     */
    @Override
    public OrderDetailBottomVO getOrderDetailBottom(Long orderAttachedId) {
        RespResult<OrderVO> orderDetail = mbOrderService.getOrderDetail(orderAttachedId);
        if (RespResult.notOk(orderDetail) || orderDetail.getData() == null) {
            return null;
        }
        OrderDetailBottomVO orderDetailBottomVO = new OrderDetailBottomVO();
        // Copies the OrderVO properties whose names and types match; refund times are set below.
        BeanUtils.copyProperties(orderDetail.getData(), orderDetailBottomVO);
        // The order id is reused for the refund lookup; a failed or empty refund reply leaves the
        // refund times unset instead of failing the whole view.
        RespResult<OrderRefundVo> refundDetail = mbRefundService.getRefundDetail(orderAttachedId);
        if (!RespResult.notOk(refundDetail) && refundDetail.getData() != null) {
            orderDetailBottomVO.setRefundApplyTime(refundDetail.getData().getApplyTime());
            orderDetailBottomVO.setRefundTime(refundDetail.getData().getRefundTime());
        }
        return orderDetailBottomVO;
    }
}
