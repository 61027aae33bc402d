/*
 * Holds a stage of pregnancy or early childhood as a nine-digit code: one phase digit, then two
 * digits each for age, month, week and day. build(phase, date, date) gets those counts from
 * Pregnancy or Parenting and packs them into the code. The private constructor unpacks the digits
 * into fields, display numbers and a display text. Lombok @Data adds the accessors, equals and
 * hashCode.
 */
package cn.vallavio.nbbaby.common.utils;

import lombok.Data;

import java.time.LocalDate;
import java.util.Objects;

/**
 * 怀孕、没出生、已出生时间轴统一定义
 */
@Data
public class BabyTimeline {
    public static final int READY_PREGNANCY = 1;
    public static final int PREGNANCY = 2;
    public static final int PARENTING = 3;

    /**
     * <p>备孕时间线100000001
     */
    private static final long DEFAULT_READY_PREGNANCY_TIMELINE = 100000001L;

    /**
     * 阶段
     * 1 备孕
     * 2 怀孕 , 胎儿为 周子+天数
     * 3 宝宝已出生 , 天数为 0，月龄不足一个月的天数
     * 3 宝宝已出生 , 宝宝年龄+月数+天数
     */
    private int phase;
    // 年龄
    private int age;
    // 有效月龄，不足一个月只有天，0表示无效
    private int month;
    // 有效周龄，不足一周只有天，0表示无效
    private int week;
    // 天
    private int day;
    /**
     * app端展示使用
     */
    // 年龄，output端的age
    private int displayAge;
    // 月龄，output端的month
    private int displayMonth;
    // 周龄，output端的week
    private int displayWeek;
    // 天，output端的day
    private int displayDay;
    // 时间轴编码
    private long timeline;
    // 时间轴展示文案
    private String displayTimeLine;

    public static BabyTimeline build(long timeline) {
        return new BabyTimeline(timeline);
    }

    /**
     * 构建时间轴
     * @param phase 1 备孕 2 孕期 3 育儿
     * @param phaseDate 阶段日期（预产期或生日）
     * @param nowDate 当前时间
     */
    public static BabyTimeline build(int phase, LocalDate phaseDate, LocalDate nowDate){
        // A phase outside 1 to 3 gives an all-zero instance with null display text.
        if (phase <= 0 || phase> 3) {
            return new BabyTimeline();
        }
        if (phase == BabyTimeline.READY_PREGNANCY) {
            return build(DEFAULT_READY_PREGNANCY_TIMELINE);
        }
        if (phase == BabyTimeline.PREGNANCY) {
            // The argument order differs between the two helpers: this one takes the current date
            // first, while getParentingTimeline takes the birthday first.
            long timeline = getPregnancyTimeline(nowDate, phaseDate);
            return build(timeline);
        }
        if (phase == BabyTimeline.PARENTING) {
            long timeline = getParentingTimeline(phaseDate, nowDate);
            return build(timeline);
        }
        return new BabyTimeline();
    }


    /**
     * 通过时间轴编码构建 BabyTimeline
     * @param timeline
     */
    private BabyTimeline(long timeline) {
        // A code of 0 means a helper found no data, so every field keeps its default.
        if(timeline == 0) {
            return;
        }
        this.timeline = timeline;

        // The code must be exactly nine digits with a non-zero phase. A shorter code makes
        // substring throw.
        String timeLineStr = String.valueOf(timeline);
        // 阶段，截取第一位
        phase = Integer.parseInt(timeLineStr.substring(0, 1));
        // 年龄，截取2~3位
        age = Integer.parseInt(timeLineStr.substring(1, 3));
        displayAge = age;
        // 月龄，截取第4~5位
        month = Integer.parseInt(timeLineStr.substring(3, 5));
        // 周 ，截取第6~7位
        week = Integer.parseInt(timeLineStr.substring(5, 7));
        // 天，截取第8~9位
        day = Integer.parseInt(timeLineStr.substring(7, 9));

        // 阶段为 怀孕
        if (phase == BabyTimeline.PREGNANCY) {
            // For example, code 200002403 (week 24, day 3) shows displayWeek 23, displayDay 3 and
            // the text "23周+3天".
            if (this.day < 7) {
                displayDay = day;
                displayWeek = week -1;
            }else{
                displayDay = 0;
                displayWeek = week;
            }

            // Code 200002407 gives the text "24周整".
            if (this.day == 7) {
                displayTimeLine = String.format("%s周整", week);
            }else {
                displayTimeLine = String.format("%s周+%s天", week -1, day);
            }

        } else if (phase == BabyTimeline.PARENTING && age <= 0 && month <= 1) {
            // 阶段为 宝宝已出生，且月龄小于一个月的宝宝
            if (day <= 28) {
                // Rounds up to whole weeks: day 8 gives 8/7+1 = 2, so "新生儿2周"; day 14 also gives
                // 2.
                displayWeek = day % 7 == 0 ? day / 7 : day / 7 + 1 ;
                displayTimeLine = String.format("新生儿%d周", displayWeek);
            }else {
                // Days 29 and above, with month at most 1, are shown as a plain day count.
                displayDay = day;
                displayTimeLine = String.format("宝宝%d天", displayDay);
            }
        } else if (phase == BabyTimeline.PARENTING && age <= 0 && month > 1) {
            // 阶段为 宝宝已出生，且以可以计算出月龄的宝宝
            displayMonth = month - 1 ;
            displayDay = day - 1;
            // This local variable hides the day field; a shown day of 0 or less leaves the day
            // part blank.
            String day = displayDay <= 0 ? "" : displayDay + "天";
            displayTimeLine = String.format("宝宝%s个月%s", displayMonth, day);
            // 阶段为 宝宝已出生，且已可以计算年龄
        } else if (phase == BabyTimeline.PARENTING && age >=1 ){
            // 显示内容为：宝宝年龄+月数+天数
            displayMonth = month - 1 ;
            displayDay = day - 1;
            String month = displayMonth <= 0 ? "" : displayMonth + "个月";
            String day = displayDay <= 0 ? "" : displayDay + "天";
            displayTimeLine = String.format("%s岁%s%s", age, month, day);
        }

    }


    private BabyTimeline() {
    }

    /**
     * 孕期timeline获取
     * @param nowDate 当天日期
     * @param expectedBirthday 预产期
     */
    private static long getPregnancyTimeline(LocalDate nowDate, LocalDate expectedBirthday){
        Pregnancy pregnancy = Pregnancy.build(nowDate, expectedBirthday);
        // A null or empty result becomes 0, which the constructor treats as having no data.
        if (Objects.isNull(pregnancy) || pregnancy.isEmpty()) {
            return 0L;
        }
        int week = pregnancy.getWeekTimeline();
        int day = pregnancy.getDayTimeline();

        // 统一时间轴定义 2000周天
        String result = String.format("20000%02d%02d", week, day);

        return Long.parseLong(result);
    }

    private static long getParentingTimeline(LocalDate birthday, LocalDate nowDate){
        Parenting parenting = Parenting.build(birthday, nowDate);
        if (Objects.isNull(parenting) || parenting.isEmpty()) {
            return 0L;
        }
        int age = parenting.getAgeTimeline();
        int month = parenting.getMonthTimeline();
        int day = parenting.getDayTimeline();
        // For example, age 1, month 3 and day 10 give "301030010", with the week slot always 00.
        // Each value must fit in two digits, or the positions the constructor reads will shift.
        String result = String.format("3%02d%02d00%02d", age, month, day);
        return Long.parseLong(result);
    }
}
