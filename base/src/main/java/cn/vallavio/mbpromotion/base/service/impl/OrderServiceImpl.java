package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderDetailBottomVO;
import cn.vallavio.mbpromotion.base.service.IOrderService;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import org.springframework.stereotype.Service;

@Service
public class OrderServiceImpl implements IOrderService {

    @Override
    public PagerResult pageUserOrderByStatus(Integer pageNo, Integer pageSize, Integer userId, Integer queryStatus) {
        throw new UnsupportedOperationException("TODO");
    }

    @Override
    public OrderDetailBottomVO getOrderDetailBottom(Long orderAttachedId) {
        throw new UnsupportedOperationException("TODO");
    }
}
