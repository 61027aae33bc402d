/*
 * A store's name, address, phone and business hours, keyed by storeId.
 */
package cn.vallavio.mbpromotion.base.domain.store.vo;

import lombok.Data;

@Data
public class StoreInfoVo {

    private Integer storeId;

    private String storeName;

    private String address;

    private String telNumber;

    private String businessHours;
}
