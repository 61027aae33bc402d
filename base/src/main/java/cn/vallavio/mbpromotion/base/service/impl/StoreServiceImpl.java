/*
 * Reads one store row by id through the MyBatis-Plus base service and returns its same-named
 * properties in a StoreInfoVo, or null when no row has that id.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.store.vo.StoreInfoVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Store;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreMapper;
import cn.vallavio.mbpromotion.base.service.IStoreService;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class StoreServiceImpl extends ServiceImpl<StoreMapper, Store> implements IStoreService {

    /**
     * The store's info; null for an unknown store.
     */
    @Override
    public StoreInfoVo getStoreInfo(Integer storeId) {
        Store store = getById(storeId);
        if (Objects.isNull(store)) {
            return null;
        }
        StoreInfoVo storeInfoVo = new StoreInfoVo();
        // Copies only properties that are readable on Store and writable on the view under the
        // same name and a matching type; any others keep their defaults.
        BeanUtils.copyProperties(store, storeInfoVo);
        return storeInfoVo;
    }
}
