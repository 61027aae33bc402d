/*
 * Gives BaseMapper CRUD over activity rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Activity;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ActivityMapper extends BaseMapper<Activity> {
}
