/*
 * Row of atmosphere_group: a named content block tied to an activity by activityId, with a sort
 * value.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * An atmosphere group shown on an activity's page.
 */
@Data
@TableName("atmosphere_group")
public class AtmosphereGroup {

    /**
     * The database assigns the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer groupId;

    private Integer activityId;

    private String groupName;

    private String content;

    private Integer sort;
}
