package cn.vallavio.mbpromotion.base.domain.tag;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * A tag on a customer, with the tag's name.
 */
@Data
public class UserTagVo {

    private Integer id;

    private Integer userId;

    private Integer tagId;

    private String tagName;

    private LocalDateTime createdTime;
}
