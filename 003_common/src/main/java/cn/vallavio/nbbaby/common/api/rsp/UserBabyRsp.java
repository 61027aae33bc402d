/*
 * Carries a user's baby profile and menstrual-cycle data as a response object. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, so the fields are the whole
 * contract.
 */
package cn.vallavio.nbbaby.common.api.rsp;

import cn.vallavio.nbbaby.common.utils.BabyTimeline;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class UserBabyRsp {
    /**
     * Identifier of this profile itself; the owning user is carried separately in userId.
     */
    private Long id;
    /**
     * 宝宝时间轴
     */
    private BabyTimeline babyTimeline;
    /**
     * 用户id
     */
    private Long userId;
    /**
     * 宝宝阶段
     */
    private Integer phase;
    /**
     * 经期，0：正常；1：预测排卵期；2：预测易孕期；3：预测月经期
     */
    private Integer mensesStage;
    /**
     * 家庭成员service id
     */
    private List<Long> familyIds;
    /**
     * 月经期
     */
    private LocalDate lastMensesDate;
    /**
     * 月经持续天数
     */
    private Integer mensesDurationDay;
    /**
     * 月经周期天数
     */
    private Integer mensesCycleDay;
    /**
     * 预产期
     */
    private LocalDate babyExpectedBirthday;
    /**
     * 宝宝昵称
     */
    private String babyName;
    /**
     * 宝宝生日
     */
    private LocalDateTime babyBirthday;
    /**
     * 宝宝性别，1：女孩，2：男孩
     */
    private Integer babyGender;
    /**
     * 宝宝分娩方式，1：顺产，2：剖腹产
     */
    private Integer birthType;
    /**
     * 宝宝身高cm
     */
    private Integer babyHeight;
    /**
     * 宝宝体重kg
     */
    private Float babyWeight;

    /**
     * createAt and updateAt hold a full date and time, unlike the date-only menses and due-date
     * fields.
     */
    private LocalDateTime createAt;

    private LocalDateTime updateAt;
}
