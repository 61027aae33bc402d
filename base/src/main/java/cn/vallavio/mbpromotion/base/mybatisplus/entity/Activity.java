package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A store's activity; status follows its time: 0 not started, 1 running, 2 ended.
 * activityType 1 is a help (share) activity, 2 a deposit-expansion activity.
 */
@Data
@Accessors(chain = true)
@TableName("activity")
public class Activity {

    @TableId(type = IdType.AUTO)
    private Integer activityId;

    private Integer storeId;

    private Integer activityType;

    private String activityName;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private Integer status;
}
