/*
 * Converts a last menstrual date and cycle length into an expected birth date, and converts a
 * reference date plus an expected birth date into progress through a 280-day term. Pregnancy days
 * are 280 minus the days still remaining, and remaining days are clamped to 0 once the date has
 * passed. build stores these as day counts, week-and-day splits and a timeline position, or leaves
 * every field null when 280 or more days remain.
 */
package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString for the instance fields; with the
 * constructor private, other classes obtain instances through build.
 */
@Data
public class Pregnancy {
    /**
     * 孕期总天数
     */
    public static final int PREGNANCY_TOTAL_DAY = 280;

    /**
     * <p>获取平均预产期</p>
     * <p>
     * 代码说明<br>
     * <pre>
     * 预产期 = 最后一次月经日期 + (280 - 28 + 经期周期) 天
     * 以 28 天为标准周期, 周期每多(少)一天, 预产期就推后(提前)一天.
     * 经期周期无效时返回 null.
     * </pre>
     *
     * @return
     */
    public static LocalDate getExpectedBirthday(LocalDate lastMensesDate, Integer mensesCycleDay) {
        // Returns null for a missing input or a cycle MensesCalculator rejects; otherwise adds 252
        // plus the cycle, e.g. a 30-day cycle gives 282 days after the last period.
        if (lastMensesDate == null || mensesCycleDay == null) return null;
        boolean valid = MensesCalculator.validMensesCycle(mensesCycleDay);
        if (valid == false) return null;
        return lastMensesDate.plusDays(((PREGNANCY_TOTAL_DAY - 28) + (mensesCycleDay)));
    }

    /**
     * 获取怀孕到现在过了多少天
     *
     * @param expectedBirthday
     * @return
     */
    public static int getPregnancyDays(LocalDate nowDate, LocalDate expectedBirthday) {
        int beforeExpectedBirthdayDays = getBeforeExpectedBirthdayDays(nowDate, expectedBirthday);
        // Example: 100 days remaining gives 180; a past expected date gives 280.
        return PREGNANCY_TOTAL_DAY - beforeExpectedBirthdayDays;
    }

    /**
     * <p>获取距离平均预产期还有几天</p>
     *
     * @return 距离的天数
     */
    public static int getBeforeExpectedBirthdayDays(LocalDate nowDate, LocalDate expectedBirthday) {
        if (expectedBirthday.isBefore(nowDate)) return 0; // 如果已经产了, 就是 0 天
        return LocalDateTimeUtil.betweenDay(nowDate, expectedBirthday);
    }


    /**
     * 验证预产期 - 预产期不早于今天, 且怀孕天数在 21 天到 280 天之间
     *
     * @return
     */
    public static boolean validExpectedBirthday(LocalDate nowDate, LocalDate expectedBirthday) {
        if (expectedBirthday.isBefore(nowDate)) return false;
        int pregnancyDays = getPregnancyDays(nowDate, expectedBirthday);
        // Requiring at least 21 days means at most 259 days may remain; a date 260 days ahead
        // yields 20 days and fails.
        return pregnancyDays >= 21 && pregnancyDays <= PREGNANCY_TOTAL_DAY;
    }

    /**
     * 使用 今天时间, 预产期, 这两个参数来创建 Pregnancy 实例
     *
     * @param nowDate
     * @param expectedBirthday
     * @return
     */
    public static Pregnancy build(LocalDate nowDate, LocalDate expectedBirthday) {
        int compareDays = LocalDateTimeUtil.betweenDay(nowDate, expectedBirthday);
        // An instance returned here has every field null, which isEmpty reports.
        if (compareDays >= PREGNANCY_TOTAL_DAY) { // 如果天数大于怀孕总数
            return new Pregnancy();
        }
        Pregnancy pregnancy = new Pregnancy();
        pregnancy.nowDate = nowDate;

        // 如果已经产了, 就是 0 天
        if (compareDays <= 0) {
            // Zero or negative remaining days are treated as full term: 280 days, 40 weeks, day 7
            // of the timeline.
            pregnancy.beforeExpectedBirthday = 0;
            pregnancy.pregnancyDays = PREGNANCY_TOTAL_DAY;

            pregnancy.weekTimeline = 40;
            pregnancy.dayTimeline = 7;

            pregnancy.diffWeek = 40;
            pregnancy.diffDay = 0;
            return pregnancy;
        }
        pregnancy.beforeExpectedBirthday = compareDays;
        pregnancy.pregnancyDays = PREGNANCY_TOTAL_DAY - compareDays;

        // Here pregnancyDays is 1 to 279. A whole number of weeks sits on day 7 of that same week:
        // 84 days gives timeline week 12 day 7 and 12 weeks 0 days.
        if (pregnancy.pregnancyDays % 7 == 0) {
            int w = pregnancy.pregnancyDays / 7;
            pregnancy.weekTimeline = w;
            pregnancy.dayTimeline = 7;

            pregnancy.diffWeek = w;
            pregnancy.diffDay = 0;
            return pregnancy;
        } else {
            // Otherwise the timeline moves into the next week: 87 days gives 12 weeks 3 days,
            // timeline week 13 day 3.
            int w = pregnancy.pregnancyDays / 7;
            int d = pregnancy.pregnancyDays % 7;

            pregnancy.weekTimeline = w + 1;
            pregnancy.dayTimeline = d;

            pregnancy.diffWeek = w;
            pregnancy.diffDay = d;
            return pregnancy;
        }
    }

    private Pregnancy() {
    }

    /**
     * 是否为空; 距离预产期天数不小于孕期总天数时, 创建的 Pregnancy 实例不含任何属性值
     * @see #build(LocalDate, LocalDate)
     */
    public boolean isEmpty() {
        // Every branch of build that fills fields sets weekTimeline, so null here means only the
        // early empty return.
        return weekTimeline == null;
    }

    /**
     * 【键值】距离预产期还有多少天 (预产期 - 今日 == n天)
     */
    private Integer beforeExpectedBirthday;

    /**
     * 【键值】怀孕到现在累计怀了多少天 (今日 - 经期 == n天)
     */
    private Integer pregnancyDays;

    /**
     * 【键值】 除开时间轴, 当前孕周
     */
    private Integer diffWeek;

    /**
     * 【键值】除开时间轴, 当前孕天
     */
    private Integer diffDay;

    /**
     * 怀孕的周数单位
     * 时间轴所在的周数, 整周时为当前周, 否则为下一周
     */
    private Integer weekTimeline;

    /**
     * 怀孕的天数单位
     * 时间轴所在周的天数, 整周时为 7
     */
    private Integer dayTimeline;

    /**
     * 当前参考日期
     */
    private LocalDate nowDate;
}
