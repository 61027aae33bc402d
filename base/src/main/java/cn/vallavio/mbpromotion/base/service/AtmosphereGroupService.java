/*
 * Lists one activity's atmosphere groups in ascending sort order and returns each as a fastjson
 * JSONObject instead of an entity.
 */
package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.AtmosphereGroup;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.AtmosphereGroupMapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class AtmosphereGroupService extends ServiceImpl<AtmosphereGroupMapper, AtmosphereGroup> {

    /**
     * An activity with no groups gives an empty list; JSON.toJSON returns Object, hence the cast,
     * and the keys follow the entity's property names.
     */
    public List<JSONObject> getAllByActivity(Integer activityId) {
        return list(new LambdaQueryWrapper<AtmosphereGroup>()
                .eq(AtmosphereGroup::getActivityId, activityId)
                .orderByAsc(AtmosphereGroup::getSort))
                .stream().map(group -> (JSONObject) JSON.toJSON(group)).collect(Collectors.toList());
    }
}
