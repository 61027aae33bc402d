package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * An activity's counts as the statistics task last found them: shares, helps, coupons given.
 */
@Data
@Accessors(chain = true)
@TableName("activity_statistics")
public class ActivityStatistics {

    @TableId(type = IdType.AUTO)
    private Integer id;

    private Integer activityId;

    private Integer shareNum;

    private Integer helpNum;

    private Integer couponNum;

    private LocalDateTime updatedTime;
}
