/*
 * Gives BaseMapper CRUD over user_tag rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface UserTagMapper extends BaseMapper<UserTag> {
}
