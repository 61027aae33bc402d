/*
 * Row of user_tag, linking a store's Tag to one of its customers; storeId is stored on the row as
 * well as through the tag.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A store's tag on one of its customers; status 1 valid, 0 deleted.
 */
@Data
@Accessors(chain = true)
@TableName("user_tag")
public class UserTag {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer storeId;

    private Integer userId;

    private Integer tagId;

    /**
     * Status 0 marks this link as deleted, not the tag itself.
     */
    private Integer status;

    private LocalDateTime createdTime;
}
