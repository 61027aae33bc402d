/*
 * Row of tag, a label that a store defines for its customers; UserTag rows attach it to a customer
 * by tagId, and status 0 marks it deleted.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A store's customer tag; status 1 valid, 0 deleted.
 */
@Data
@Accessors(chain = true)
@TableName("tag")
public class Tag {

    @TableId(type = IdType.AUTO)
    private Integer tagId;

    private Integer storeId;

    private String tagName;

    private Integer status;

    /**
     * Audit pair: who created the tag and who last updated it, with the matching times.
     */
    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
