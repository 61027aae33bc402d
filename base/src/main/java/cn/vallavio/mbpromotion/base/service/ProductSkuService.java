/*
 * Pages a store's SKUs, highest id first, as product view objects, fetches one SKU by id, and adds
 * or updates a SKU while stamping who changed it and when.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.product.vo.ProductVO;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ProductSkuMapper;
import cn.vallavio.nbbaby.common.rest.PagerResult;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class ProductSkuService extends ServiceImpl<ProductSkuMapper, ProductSku> {

    public PagerResult<ProductVO> getStoreProducts(Integer storeId, Integer pageNo, Integer pageSize) {
        // pageNo and pageSize go straight into the MyBatis-Plus Page, and its total feeds the
        // result.
        Page<ProductSku> page = page(new Page<>(pageNo, pageSize), new LambdaQueryWrapper<ProductSku>()
                .eq(ProductSku::getStoreId, storeId)
                .orderByDesc(ProductSku::getSkuId));
        List<ProductVO> rows = page.getRecords().stream().map(sku -> {
            ProductVO vo = new ProductVO();
            BeanUtils.copyProperties(sku, vo);
            // The image URL is copied by hand because the view's cover field has a different name
            // from the entity's.
            vo.setCoverImage(sku.getImageUrl());
            return vo;
        }).collect(Collectors.toList());
        return new PagerResult<>(pageNo, pageSize, page.getTotal(), rows);
    }

    public ProductSku selectProductBySkuId(Integer skuId) {
        return getById(skuId);
    }

    /**
     * Adds the sku when skuId is 0, otherwise updates it; returns the sku id, or -1 when nothing
     * was saved.
     */
    public Integer saveOrUpdate(Integer skuId, String userName, Integer accountId, Integer employeeId, ProductSku sku) {
        LocalDateTime now = LocalDateTime.now();
        // The account, employee and updated stamps are set on both the add and the update path.
        sku.setAccountId(accountId)
                .setEmployeeId(employeeId)
                .setUpdatedBy(userName)
                .setUpdatedTime(now);
        boolean success;
        // skuId must not be null, since comparing it to 0 unboxes it; 0 selects the insert.
        if (skuId == 0) {
            // The id is cleared so the database assigns one, and the created fields are set only
            // on insert.
            success = save(sku.setSkuId(null).setCreatedBy(userName).setCreatedTime(now));
        } else {
            // updateById goes by the id inside sku, not by the skuId argument.
            success = updateById(sku);
        }
        // The returned id is the one held on sku after the write; -1 when save or update reported
        // false.
        return success ? sku.getSkuId() : -1;
    }
}
