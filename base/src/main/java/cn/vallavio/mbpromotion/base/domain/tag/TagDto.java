package cn.vallavio.mbpromotion.base.domain.tag;

import lombok.Data;

/**
 * A tag as the store staff send it; an absent or 0 tagId means a new tag.
 */
@Data
public class TagDto {

    private Integer tagId;

    private String tagName;
}
