/*
 * Gives BaseMapper CRUD over store_user rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface StoreUserMapper extends BaseMapper<StoreUser> {
}
