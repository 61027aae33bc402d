package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A front user who is a customer of a store, with the store's remark name (userName) and note.
 */
@Data
@Accessors(chain = true)
@TableName("store_user")
public class StoreUser {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer storeId;

    private Integer userId;

    private String userName;

    private String note;

    private LocalDateTime createdTime;
}
