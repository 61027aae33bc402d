/*
 * Plain mutable holder of paging and filter values for a comment-level page request, with
 * Lombok-generated getters, chainable setters, equals, hashCode and toString.
 */
package cn.vallavio.nbbaby.common.api.comment.req;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@ToString
@Data
@Accessors(chain = true)
public class CommentPageLevelReq {
    private Integer tId;
    private Integer reverse;
    private Integer pageNo;
    private String url;
    private Integer pageSize;
    private Integer commentId;
    private Integer removeLevel2;
    private Integer isEncode;
    private Long fromId;

}
