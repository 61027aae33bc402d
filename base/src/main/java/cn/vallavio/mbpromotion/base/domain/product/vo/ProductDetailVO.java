package cn.vallavio.mbpromotion.base.domain.product.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A product's detail; updatedTime is formatted yyyy-MM-dd HH:mm:ss.
 */
@Data
public class ProductDetailVO {

    private Integer skuId;

    private Integer storeId;

    private String skuName;

    private String coverImage;

    private BigDecimal price;

    private String updatedTime;
}
