/*
 * BaseMapper over help_record; ActivityService inserts and lists helps through it.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.HelpRecord;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface HelpRecordMapper extends BaseMapper<HelpRecord> {
}
