package cn.vallavio.mbpromotion.base.service;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AtmosphereGroupService {

    public List<JSONObject> getAllByActivity(Integer activityId) {
        throw new UnsupportedOperationException("TODO");
    }
}
