/*
 * Lombok data record linking a user and a baby through a family relation.
 */
package cn.vallavio.nbbaby.common.api.rsp;

import lombok.Data;

@Data
public class UserBabyFamilyRelation {
    private Long userId;

    private Integer familyType;

    private String familyName;

    private Long manageUserId;

    private Long babyId;
}
