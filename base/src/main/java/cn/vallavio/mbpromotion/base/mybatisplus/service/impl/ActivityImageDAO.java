/*
 * Service layer over ActivityImageMapper with ServiceImpl's list and batch helpers;
 * ActivityService lists an activity's images through it, ordered by sort.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.service.impl;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.ActivityImage;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.ActivityImageMapper;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class ActivityImageDAO extends ServiceImpl<ActivityImageMapper, ActivityImage> {
}
