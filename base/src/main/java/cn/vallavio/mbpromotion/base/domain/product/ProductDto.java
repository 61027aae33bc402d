package cn.vallavio.mbpromotion.base.domain.product;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A product as the store staff send it; skuId 0 means a new product.
 */
@Data
@AllArgsConstructor
public class ProductDto {

    private Integer skuId;

    private Integer storeId;

    private String skuName;

    private String imageUrl;

    private BigDecimal price;
}
