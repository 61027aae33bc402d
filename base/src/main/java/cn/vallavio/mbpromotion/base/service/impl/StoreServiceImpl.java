package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.service.IStoreService;

import org.springframework.stereotype.Service;

@Service
public class StoreServiceImpl implements IStoreService {

    @Override
    public StoreInfoVo getStoreInfo(Integer storeId) {
        throw new UnsupportedOperationException("TODO");
    }
}
