/*
 * Gives the info view of one store, chosen by store id.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;

public interface IStoreService {

    StoreInfoVo getStoreInfo(Integer storeId);
}
