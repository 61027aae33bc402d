/*
 * Gives BaseMapper CRUD over store rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Store;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface StoreMapper extends BaseMapper<Store> {
}
