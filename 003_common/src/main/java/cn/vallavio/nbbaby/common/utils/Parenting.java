/*
 * Turns a birthday and a current date into year, month and day differences, one-based month and
 * day counters and an approximate day count since birth. build returns an empty object when the
 * birthday is later, and isEmpty and getDisplay test for that state.
 */
package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;
import java.time.Period;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class Parenting {

    // 性别
    public final static int GENDER_MALE = 0;
    public final static int GENDER_FEMALE = 1;

    // 差的年龄
    private Integer diffYear;
    // 差的月龄
    private Integer diffMonth;
    // 差的日
    private Integer diffDay;

    // 距离出生天数
    private Integer bornDay;
    // 以年为时间线
    private Integer ageTimeline;
    // 以月为时间线
    private Integer monthTimeline;
    // 以日天为时间线
    private Integer dayTimeline;
    // 当前日期
    private LocalDate nowDate;
    // 生日
    private LocalDate birthday;
    
    /**
     * A birthday equal to nowDate is not after it, so it still builds a full object with zero
     * differences.
     */
    public static Parenting build(LocalDate birthday, LocalDate nowDate) {
    	if (birthday.isAfter(nowDate)) {
    		return new Parenting();
    	}
    	return  new Parenting(birthday, nowDate);
    }
    
    private Parenting(LocalDate  birthday, LocalDate  nowDate) {
        this.birthday = birthday;
        this.nowDate = nowDate;
        Period period = LocalDateTimeUtil.betweenYMD(birthday, nowDate);
        this.diffYear = period.getYears();
        this.diffMonth = period.getMonths();
        this.diffDay = period.getDays();
        this.ageTimeline = diffYear;
        // Counters are one-based, so 0 months and 0 days give month 1 and day 1. bornDay also adds
        // one: 1 year, 2 months and 3 days give 372 + 62 + 4 = 438.
        this.monthTimeline = diffMonth + 1;
        this.dayTimeline = diffDay + 1;
        // 近似计算：每月按31天、每年按12个月计
        this.bornDay = diffYear * 12 * 31 + diffMonth * 31 + (diffDay + 1);
    }
    
    public boolean isEmpty() {
    	// Only the private no-argument constructor leaves ageTimeline null, so null marks the
    	// empty object.
    	return ageTimeline == null;
    }
    
    private Parenting() {}

    public static boolean validGender(Integer gender) {
        return gender != null && (gender == GENDER_MALE || gender == GENDER_FEMALE);
    }

    public String getDisplay() {
    	// A birthday after the current date leaves an empty object, which displays as "".
    	if (isEmpty()) {
    		return "";
    	}
    	// Under one month of age the one-based day counter is shown, so 5 elapsed days give "6天".
    	if (diffYear <= 0 && diffMonth <= 0) {
    		if (diffDay <= 30) {
        	    return String.format("%s天", dayTimeline);
        	}
    	} 
        // Zero parts are dropped, so 1 year, 0 months and 3 days give "1岁3天".
        String age = diffYear <= 0 ? "" : diffYear + "岁";
        String month =  diffMonth <= 0 ? "" : diffMonth + "月";
        String day =  diffDay <= 0 ? "" : diffDay  +  "天";
        
        
        return String.format("%s%s%s", age, month, day);
    }
    
    

  
}
