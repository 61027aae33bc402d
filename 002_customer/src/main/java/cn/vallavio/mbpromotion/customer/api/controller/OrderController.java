/*
 * Read-only order endpoints: a paged order list for a given user, the time list for an order
 * detail's bottom bar, and store details by id. Each handler reads its inputs from query
 * parameters through ParamUtil, passes them to the order or store service and wraps the result in
 * a success response with a fixed message. The class does not extend BaseController, so the user
 * id for the order list is taken from the request.
 */
package cn.vallavio.mbpromotion.customer.api.controller;

import cn.vallavio.mbpromotion.base.domain.orderdetail.vo.OrderDetailBottomVO;
import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.service.IOrderService;
import cn.vallavio.mbpromotion.base.service.IStoreService;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/order")
public class OrderController {

    @Autowired
    IOrderService orderService;

    @Autowired
    IStoreService storeService;


    /**
     * 用户订单列表
     */
    @GetMapping("/myOrder")
    public RespResult get(HttpServletRequest request) {
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer userId = paramUtil.getIntegerFromParam("userId");
        Integer pageNo = paramUtil.getIntegerFromParam("pageNo");
        Integer pageSize = paramUtil.getIntegerFromParam("pageSize");
        // queryStatus falls back to 999 when absent; pageNo and pageSize have no defaults and
        // reach the service as read.
        Integer queryStatus = paramUtil.getIntegerFromParamDefault("queryStatus", 999);

        PagerResult pagerResult = orderService.pageUserOrderByStatus(pageNo, pageSize, userId, queryStatus);
        return RespResult.success(pagerResult, "我的订单数据列表");
    }

    /**
     * 订单详情底部栏时间列表
     */
    @GetMapping("/orderDetailBottom")
    public RespResult getOrderDetailBottom(HttpServletRequest request) {
        ParamUtil paramUtil = ParamUtil.build(request);
        // orderAttachedId is read as a Long, unlike the Integer ids read elsewhere in this class.
        Long orderAttachedId = paramUtil.getLongFromParam("orderAttachedId");

        OrderDetailBottomVO orderDetailBottom = orderService.getOrderDetailBottom(orderAttachedId);
        return RespResult.success(orderDetailBottom, "订单详情底部栏时间列表");
    }

    /**
     * 根据门店id查询门店信息
     */
    @GetMapping("/orderDetailStore")
    public RespResult getOrderDetailStore(HttpServletRequest request) {
        ParamUtil paramUtil = ParamUtil.build(request);
        // The store id comes straight from the query string and is passed unchanged to the store
        // service.
        Integer storeId = paramUtil.getIntegerFromParam("storeId");

        StoreInfoVo storeInfo = storeService.getStoreInfo(storeId);
        return RespResult.success(storeInfo, "门店详情信息");
    }


}
