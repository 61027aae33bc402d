/*
 * BaseMapper over front_user rows; mobile goes through DesEncryptTypeHandler.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.mapper;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface FrontUserMapper extends BaseMapper<FrontUser> {
}
