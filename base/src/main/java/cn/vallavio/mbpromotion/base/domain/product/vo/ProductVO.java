package cn.vallavio.mbpromotion.base.domain.product.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A row of the store's product list.
 */
@Data
public class ProductVO {

    private Integer skuId;

    private String skuName;

    private String coverImage;

    private BigDecimal price;
}
