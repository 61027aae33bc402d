package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A share of an activity; userId is empty when the sharer was not logged in.
 */
@Data
@Accessors(chain = true)
@TableName("activity_share_record")
public class ActivityShareRecord {

    @TableId(type = IdType.AUTO)
    private Integer shareId;

    private Integer activityId;

    private Integer userId;

    private LocalDateTime createdTime;
}
