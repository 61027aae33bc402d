/*
 * Gives BaseMapper CRUD over activity_image rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ActivityImageMapper extends BaseMapper<ActivityImage> {
}
