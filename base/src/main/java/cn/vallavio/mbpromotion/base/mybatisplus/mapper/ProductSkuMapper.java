/*
 * Gives BaseMapper CRUD over product_sku rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ProductSku;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ProductSkuMapper extends BaseMapper<ProductSku> {
}
