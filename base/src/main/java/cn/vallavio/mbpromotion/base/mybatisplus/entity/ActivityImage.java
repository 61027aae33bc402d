/*
 * Row of activity_image; ActivityService loads an activity's images by activityId and orders them
 * by sort, ascending.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * An image of an activity's page.
 */
@Data
@TableName("activity_image")
public class ActivityImage {

    /**
     * The database's auto increment assigns the id.
     */
    @TableId(type = IdType.AUTO)
    private Integer imageId;

    private Integer activityId;

    private String imageUrl;

    private Integer sort;
}
