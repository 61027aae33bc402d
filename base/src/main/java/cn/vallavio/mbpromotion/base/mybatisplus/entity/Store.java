/*
 * Row of store, holding the name, address, phone and business hours that StoreInfoVo shows.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("store")
public class Store {

    @TableId(type = IdType.AUTO)
    private Integer storeId;

    private String storeName;

    private String address;

    private String telNumber;

    private String businessHours;
}
