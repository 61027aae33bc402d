/*
 * Row of product_sku: a store's priced product with its image URL, plus audit columns recording
 * who created it, who last saved it, and when.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A store's product SKU; accountId, employeeId and updatedBy are the staff member who saved it last.
 */
@Data
@Accessors(chain = true)
@TableName("product_sku")
public class ProductSku {

    @TableId(type = IdType.AUTO)
    private Integer skuId;

    private Integer storeId;

    private String skuName;

    private String imageUrl;

    /**
     * BigDecimal keeps the price's decimal digits exact.
     */
    private BigDecimal price;

    private Integer accountId;

    private Integer employeeId;

    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
