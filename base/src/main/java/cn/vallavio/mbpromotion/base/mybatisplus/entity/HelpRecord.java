package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * One friend's help to a sharer of an activity; the helper's nick name and head image are shown on
 * the sharer's page.
 */
@Data
@Accessors(chain = true)
@TableName("help_record")
public class HelpRecord {

    @TableId(type = IdType.AUTO)
    private Integer helpId;

    private Integer activityId;

    private Integer couponId;

    private Integer shareUserId;

    private Integer helpUserId;

    private String nickName;

    private String headImg;

    private LocalDateTime createdTime;
}
