/*
 * Serves the store-side product endpoints: a paged list of one store's SKUs, a single SKU's
 * detail, and create-or-update, each backed by ProductSkuService. Every handler reads its inputs
 * through ParamUtil. Before calling the service, it compares a store id with the logged-in
 * account's store from getCurUser() and answers BAD_REQUEST when they differ. Detail and update
 * also load the stored SKU, so the check uses the record's own store and not only the id the
 * caller sent.
 */
package cn.vallavio.mbpromotion.business.api.controller;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.product.ProductDto;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductDetailVO;
import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.service.ProductSkuService;
import cn.vallavio.mbpromotion.business.api.annotation.AuthorityResource;
import cn.vallavio.nbbaby.common.rest.PagerResult;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商品Controller
 */
@RestController
public class ProductController extends BaseController {

    @Autowired
    private ProductSkuService productSkuService;

    /**
     * 商品.商品信息.查询门店内商品信息列表
     */
    @AuthorityResource
    @GetMapping("/products")
    public RespResult getStoreProducts(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer storeId = paramUtil.getIntegerFromParam("storeId");
        // If storeId comes back null, Integer.equals returns false, so the request is refused here
        // with the other-store message.
        if (!getCurUser().getStoreId().equals(storeId)){
            return RespResult.error(RespCode.BAD_REQUEST,"无法查询其他门店");
        }
        // Paging falls back to page 1 with 20 rows; both values go to the service unchanged.
        Integer pageNo = paramUtil.getIntegerDefaultValue("pageNo",1);
        Integer pageSize = paramUtil.getIntegerDefaultValue("pageSize",20);

        PagerResult<ProductVO> storeProducts = productSkuService.getStoreProducts(storeId, pageNo, pageSize);

        // The pager is nested under the "products" key, not returned as the top-level data.
        JSONObject data = new JSONObject();
        data.put("products",storeProducts);
        return RespResult.success(data,"门店商品数据查询成功");
    }

    /**
     * 商品.商品信息.查询商品详情
     */
    @AuthorityResource
    @GetMapping("/product-info")
    public RespResult getProductDetail(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer skuId = paramUtil.getIntegerFromParam("skuId");

        // The SKU is loaded first: the ownership check below needs its stored storeId, and a
        // missing record is reported as "product does not exist".
        ProductSku productSku = productSkuService.selectProductBySkuId(skuId);
        if (Objects.isNull(productSku)){
            return RespResult.error(RespCode.BAD_REQUEST,"商品不存在");
        }

        // Only skuId comes from the request, so store ownership can only be judged from the loaded
        // record.
        if(!getCurUser().getStoreId().equals(productSku.getStoreId())){
            return RespResult.error(RespCode.BAD_REQUEST,"门店没有该商品");
        }

        ProductDetailVO data = new ProductDetailVO();
        // copyProperties fills only the same-named properties, so the image and the update time
        // are set by hand: imageUrl becomes coverImage, and the time becomes text in the
        // yyyy-MM-dd HH:mm:ss form.
        BeanUtils.copyProperties(productSku,data);
        data.setCoverImage(productSku.getImageUrl());
        data.setUpdatedTime(productSku.getUpdatedTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

        return RespResult.success(data,"商品详细信息查询成功");
    }

    /**
     * 商品.商品信息.编辑商品/添加商品
     *      当skuId传0时,为添加商品
     */
    @AuthorityResource
    @PostMapping("/product/save-or-update")
    public RespResult saveOrUpdate(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        // A missing skuId falls back to 0, which the Javadoc above defines as adding a new
        // product.
        Integer skuId = paramUtil.getIntegerFromBodyDefault("skuId",0);
        // Price arrives as a string and is parsed exactly by BigDecimal, so "12.50" keeps scale 2.
        // A non-numeric value throws NumberFormatException.
        ProductDto productDto = new ProductDto(skuId,
                paramUtil.getIntegerFromBody("storeId"),
                paramUtil.getStringFromBody("skuName"),
                paramUtil.getStringFromBody("imageUrl"),
                new BigDecimal(paramUtil.getStringFromBody("price")));

        StoreAccountVo curUser = getCurUser();
        // First check: the storeId in the body must be the caller's store.
        if (!curUser.getStoreId().equals(productDto.getStoreId())){
            return RespResult.error(RespCode.BAD_REQUEST,"无法编辑其他门店商品");
        }
        // For an update, a second check compares against the stored record, so a body that names
        // the caller's store cannot target another store's SKU. When no record is found, the flow
        // continues to save.
        if (skuId != 0){
            ProductSku existing = productSkuService.selectProductBySkuId(skuId);
            if (Objects.nonNull(existing) && !curUser.getStoreId().equals(existing.getStoreId())){
                return RespResult.error(RespCode.BAD_REQUEST,"无法编辑其他门店商品");
            }
        }

        ProductSku productSku = new ProductSku();
        productSku.setStoreId(productDto.getStoreId())
                .setSkuId(productDto.getSkuId())
                .setSkuName(productDto.getSkuName())
                .setPrice(productDto.getPrice())
                .setImageUrl(productDto.getImageUrl());

        // The service gets skuId separately, along with the operator's name, account id and
        // employee id. It returns the saved id, or -1 on failure, which is mapped to an ERROR
        // response below.
        Integer id = productSkuService.saveOrUpdate(skuId,curUser.getUserName(),curUser.getAccountId(),curUser.getEmployeeId(),productSku);

        JSONObject data = new JSONObject();
        data.put("skuId",id);
        return id == -1 ? RespResult.error(RespCode.ERROR,"操作失败，请稍后重试") : RespResult.success(data,"操作成功");
    }
}
