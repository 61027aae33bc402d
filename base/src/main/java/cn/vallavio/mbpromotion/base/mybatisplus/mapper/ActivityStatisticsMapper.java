/*
 * Gives BaseMapper CRUD over activity_statistics rows, with no extra queries.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityStatistics;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ActivityStatisticsMapper extends BaseMapper<ActivityStatistics> {
}
