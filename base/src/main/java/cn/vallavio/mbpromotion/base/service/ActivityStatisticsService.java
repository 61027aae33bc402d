package cn.vallavio.mbpromotion.base.service;

import org.springframework.stereotype.Service;

@Service
public class ActivityStatisticsService {

    public void activityStatisticsTask() {
        throw new UnsupportedOperationException("TODO");
    }
}
