/*
 * Gives BaseMapper CRUD over atmosphere_group rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface AtmosphereGroupMapper extends BaseMapper<AtmosphereGroup> {
}
