/*
 * BaseMapper over activity_share_record; ActivityService inserts one row per share through it.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityShareRecord;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface ActivityShareRecordMapper extends BaseMapper<ActivityShareRecord> {
}
