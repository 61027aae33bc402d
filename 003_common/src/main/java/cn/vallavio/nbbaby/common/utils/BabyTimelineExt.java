/*
 * Turns a nine-digit timeline code into display text, and tells whether a code falls on the first
 * day of a new display stage. Both methods read the code as one stage digit followed by two digits
 * each for year, month, week and day, then branch on the stage constants and these counts.
 * calDisplayTimeLine first stores the caller's five templates in the fields and keeps its result
 * in displayTimeLine. isFirstDayOfNewLevel2Stage is static and uses none of the fields.
 */
package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;

import lombok.Data;

/**
 * 宝宝时间轴扩展类，包含显示的日期格式
 *
 **/
@Data
public class BabyTimelineExt {
    /**
     * 展示的年龄
     */
    private String displayParentingOverYear = "%s岁%s%s";

    /**
     * 展示的月数
     */
    private String displayParentingOverMonth = "宝宝%s个月%s";

    /**
     * 大于28天的天数
     */
    private String displayParentingOver28day = "宝宝%d天";

    /**
     * 小于28天的周数
     */
    private String displayParentingLess28day = "新生儿%d周";

    /**
     * 孕期周数
     */
    private String displayPregnancyAllWeek = "%s%s";

    /**
     * 显示的 时间轴 数据
     */
    private String displayTimeLine = "";

    /**
     * Calls BabyTimeline.build with 3, a fixed birth date and today, and ignores its result, then
     * prints the text produced for the code 200004007.
     */
    public static void main(String[] arg){
        LocalDate bbirth = LocalDate.of(2021, 1, 8);
        LocalDate now = LocalDate.now();
        BabyTimeline.build(3, bbirth, now);
        BabyTimelineExt babyTimelineExt = new BabyTimelineExt();
        String timeLine = babyTimelineExt.calDisplayTimeLine("200004007", "时间轴:孕%s", "时间轴:%d周", "时间轴:2月", "时间轴:%s月", "时间轴:%s岁");
        System.out.println(timeLine);
    }

    /**
     * 计算时间轴展示的内容，数据来自 BabyTimeline#timeLine = 200004006
     *
     * @param timeLine 时间轴
     * @return 时间轴展示内容
     */
    public String calDisplayTimeLine(String timeLine,
                                     String displayPregnancyAllWeek,
                                     String displayParentingLess28day,
                                     String displayParentingOver28day,
                                     String displayParentingOverMonth,
                                     String displayParentingOverYear
    ) {
        // The setters run before parsing, so the fields hold the caller's templates even when
        // parsing later fails and "" is returned.
        this.setDisplayPregnancyAllWeek(displayPregnancyAllWeek);
        this.setDisplayParentingLess28day(displayParentingLess28day);
        this.setDisplayParentingOver28day(displayParentingOver28day);
        this.setDisplayParentingOverMonth(displayParentingOverMonth);
        this.setDisplayParentingOverYear(displayParentingOverYear);

        try {
            // The fixed offsets need at least nine characters, and a null, short or non-numeric
            // code throws into the catch below. For 200004007 this reads stage 2, year 0, month 0,
            // week 40 and day 7.
            int stage = Integer.parseInt(timeLine.substring(0, 1));
            int year = Integer.parseInt(timeLine.substring(1, 3));
            int month = Integer.parseInt(timeLine.substring(3, 5));
            int week = Integer.parseInt(timeLine.substring(5, 7));
            int day = Integer.parseInt(timeLine.substring(7, 9));
            int dis_day = 0, dis_week = 0, dis_month = 0;

            if (BabyTimeline.PREGNANCY == stage) {
                // 孕期阶段
                if (day < 7) {
                    dis_day = day;
                    dis_week = week;
                } else {
                    dis_day = 0;
                    dis_week = week;
                }
                String dis_weekShow = dis_week <= 0 ? "" : dis_week + "周";
                String dis_dayShow = dis_day <= 0 ? "" : dis_day + "天";
                displayTimeLine = String.format(displayPregnancyAllWeek, dis_weekShow, dis_dayShow);
                return displayTimeLine;
            } else if (BabyTimeline.PARENTING == stage && year <= 0 && month <= 1) {
                // 育儿阶段 28天内
                if (day <= 28) {
                    // The week is day/7 rounded up: days 1–7 give 1, day 8 gives 8/7+1 = 2, and
                    // day 28 gives exactly 4.
                    if (day % 7 == 0) {
                        dis_week = day / 7;
                    } else {
                        dis_week = day / 7 + 1;
                    }
                    displayTimeLine = String.format(displayParentingLess28day, dis_week);
                } else {
                    dis_day = day;
                    displayTimeLine = String.format(displayParentingOver28day, dis_day);
                }
                return displayTimeLine;
            } else if (BabyTimeline.PARENTING == stage && year <= 0 && month == 2) {
                displayTimeLine = String.format(displayParentingOver28day, dis_day);
                return displayTimeLine;
            } else if (BabyTimeline.PARENTING == stage && year <= 0 && month > 2) {
                // Month and day are shifted down by one for display, so month 5 day 3 yields 4 and
                // "2天", and day 1 yields an empty day part.
                dis_month = month - 1;
                dis_day = day - 1;
                String dis_dayShow = dis_day <= 0 ? "" : dis_day + "天";
                displayTimeLine = String.format(displayParentingOverMonth, dis_month, dis_dayShow);
                return displayTimeLine;
            } else if (BabyTimeline.PARENTING == stage && year >= 1) {
                dis_month = month - 1;
                dis_day = day - 1;
                String dis_monthShow = dis_month <= 0 ? "" : dis_month + "个月";
                String dis_dayShow = dis_day <= 0 ? "" : dis_day + "天";
                // For years 1 and 2 from month 7 on, "半" is appended after the filled year
                // template.
                if ((year == 1 || year == 2) && month >= 7) {
                    System.out.println("half + age" + year + "displayMonth = " + dis_month + " day = " + day);
                    displayTimeLine = String.format(displayParentingOverYear, year,
                            dis_monthShow, dis_dayShow) + "半";
                } else {
                    displayTimeLine = String.format(displayParentingOverYear, year, dis_monthShow, dis_dayShow);
                }
                return displayTimeLine;
            } else {
                return "";
            }
        } catch (Exception e) {
            // Formatting failures land here too, for example a caller template whose %d receives a
            // string argument.
            return "";
        }
    }

    /**
     * 是否为宝宝某个时间轴内容刚刚展示
     *
     * @param timeLine 当前时间轴日期
     * @return boolean true:刚刚展示 false:不是当前展示
     */
    public static boolean isFirstDayOfNewLevel2Stage(String timeLine) {
        try {
            int stage = Integer.parseInt(timeLine.substring(0, 1));
            int year = Integer.parseInt(timeLine.substring(1, 3));
            int month = Integer.parseInt(timeLine.substring(3, 5));
            int week = Integer.parseInt(timeLine.substring(5, 7));
            int day = Integer.parseInt(timeLine.substring(7, 9));
            // During pregnancy every day 1 counts, whatever the week.
            if (BabyTimeline.PREGNANCY == stage && day == 1) {
                System.out.println("怀孕阶段 first day");
                return true;
            } else if (BabyTimeline.PARENTING == stage && year <= 0 && month <= 1 && (day == 1 || day == 8 || day == 15 || day == 22)) {
                // 育儿阶段 28天内
                System.out.println("育儿阶段 28天内 day = " + day);
                // Days 1, 8, 15 and 22 are where the rounded-up week count used for display
                // changes.
                return true;
            } else if (BabyTimeline.PARENTING == stage && year <= 0 && month > 1) {
                int displayMonth = month - 1;
                // From month 2 before year 1, only day 1 of each month counts, and other days fall
                // through to the final false.
                if (day == 1) {
                    System.out.println("displayMonth = " + displayMonth + " day = " + day);
                    return true;
                }
            } else if (BabyTimeline.PARENTING == stage && year >= 1) {
                int displayMonth = month - 1;
                // Month 1 day 1 marks each new year, and month 7 day 1 marks the point from which
                // calDisplayTimeLine appends "半" for years 1 and 2.
                if (month == 1 && day == 1) {
                    System.out.println("age" + year + "displayMonth = " + displayMonth + " day = " + day);
                    return true;
                } else if ((year == 1 || year == 2) && month == 7 && day == 1) {
                    System.out.println("half + age" + year + "displayMonth = " + displayMonth + " day = " + day);
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


}
