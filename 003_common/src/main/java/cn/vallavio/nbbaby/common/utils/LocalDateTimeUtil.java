package cn.vallavio.nbbaby.common.utils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class LocalDateTimeUtil {


    /**
     * 获取系统当前时间 yyyy-MM-dd
     *
     * @return LocalDate
     */
    public static LocalDate getCurrentDate() {
        // Uses the system default zone, unlike the conversions below, which fix UTC+8.
        return LocalDate.now();
    }

    /**
     * 获取系统当前时间 yyyy-MM-dd HH:mm:ss
     *
     * @return LocalDateTime
     */
    public static LocalDateTime getCurrentDateTime() {
        return LocalDateTime.now();
    }

    /**
     * 判断时间是否为空
     * @param localDate
     * @return Boolean
     */
    public static boolean isEmptyLocalDate(LocalDate localDate ){
        // Any year up to and including 1970 counts as empty, so an epoch-zero default is treated
        // as missing.
        if( null == localDate || localDate.getYear() <= 1970 ){
            return true;
        }
        return false;
    }

    /**
     * 判断时间是否为空
     * @param localDateTime
     * @return Boolean
     */
    public static boolean isEmptyLocalDateTime(LocalDateTime localDateTime ){
        if( null == localDateTime || localDateTime.getYear() <= 1970 ){
            return true;
        }
        return false;
    }

    /**
     * 时间戳转LocalDateTime
     *
     * @param timestamp long
     * @return LocalDateTime
     */
    public static LocalDateTime localDateTimeParse( long timestamp ){
        // Interprets the millis in fixed UTC+8 regardless of the server zone, e.g. 0 gives
        // 1970-01-01T08:00.
        return Instant.ofEpochMilli(timestamp).atZone(ZoneOffset.of("+8")).toLocalDateTime();
    }

    /**
     * 时间戳转LocalDate
     *
     * @param timestamp long
     * @return LocalDate
     */
    public static LocalDate localDateParse( long timestamp ){
        return Instant.ofEpochMilli(timestamp).atZone(ZoneOffset.of("+8")).toLocalDate();
    }

    /**
     * LocalDateTime 转 LocalDate
     * @param localDateTime
     * @return LocalDate
     */
    public static LocalDate localDateParse( LocalDateTime localDateTime ){
        return localDateTime.toLocalDate();
    }

    /**
     * LocalDateTime转 String
     *
     * @param localDateTime LocalDateTime
     * @return String
     */
    public static String dateStringParse( LocalDateTime localDateTime ){
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return df.format(localDateTime);
    }

    /**
     * LocalDateTime转 String
     *
     * @param localDateTime LocalDateTime
     * @param format String
     * @return String
     */
    public static String dateStringParse(LocalDateTime localDateTime, String format) {
        // A malformed pattern throws IllegalArgumentException.
        DateTimeFormatter df = DateTimeFormatter.ofPattern(format);
        return df.format(localDateTime);
    }

    /**
     * LocalDate to Date
     *
     * @param localDate LocalDate
     * @return Date
     */
    public static Date dateParse(LocalDate localDate) {

        if (localDate == null) {
            return null;
        }

        // Start of day in UTC+8, which is 16:00 UTC on the previous day.
        ZonedDateTime zdt = localDate.atStartOfDay(ZoneOffset.of("+8"));
        return Date.from(zdt.toInstant());
    }

    /**
     * String 转 LocalDateTime
     *
     * @param dateStr String
     * @return LocalDateTime
     */
    public static LocalDateTime localDateTimeParse( String dateStr ){

        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The text must match yyyy-MM-dd HH:mm:ss exactly. Other input throws
        // DateTimeParseException, and null throws NullPointerException.
        return LocalDateTime.parse(dateStr, df);
    }


    /**
     * String 转 LocalDateTime
     *
     * @param dateStr String
     * @param format String
     * @return LocalDateTime
     */
    public static LocalDateTime localDateTimeParse( String dateStr, String format ){

        DateTimeFormatter df = DateTimeFormatter.ofPattern(format);
        return LocalDateTime.parse(dateStr, df);
    }

    /**
     * String 转 LocalDate
     *
     * @param dateStr String
     * @return LocalDate
     */
    public static LocalDate localDateParse( String dateStr ){
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Only yyyy-MM-dd with a two-digit month and day parses.
        return LocalDate.parse(dateStr, df);
    }

    /**
     * LocalDateTime转毫秒 毫秒和时区有关 time zone
     *
     * @param localDateTime LocalDateTime
     * @return long
     */
    public static long millisecondsParse(LocalDateTime localDateTime) {

        // Treats the value as UTC+8 wall time, so 1970-01-01T08:00 gives 0.
        return localDateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli();
    }

    /**
     * LocalDate转开始时间毫秒 毫秒和时区有关 time zone
     *
     * @param localDate LocalDate
     * @return long
     */
    public static long millisecondsStartParse(LocalDate localDate) {

        // Midnight in UTC+8, so epoch day 0 gives -28800000.
        return localDate.atStartOfDay(ZoneOffset.of("+8")).toInstant().toEpochMilli();
    }

    /**
     * localDateTime 设置时间为 00:00:00
     * @param dateStr String
     * @return LocalDateTime
     */
    public static LocalDateTime minLocalDateTimeParse( String dateStr ){
        return LocalDateTime.of(localDateParse(dateStr), LocalTime.MIN);
    }

    /**
     * localDateTime 设置时间为 23:59:59
     * @param dateStr String
     * @return LocalDateTime
     */
    public static LocalDateTime maxLocalDateTimeParse( String dateStr ){
        LocalDateTime localDateTime = LocalDateTime.of(localDateParse(dateStr), LocalTime.MIN);
        // End of day is 23:59:59 with zero nanos, so a time within the last second is after it.
        // The same holds for the other max variants.
        return localDateTime.with(LocalTime.of(23, 59, 59, 0));
    }

    /**
     * localDateTime 设置时间为 00:00:00
     * @param localDateTime LocalDateTime
     * @return LocalDateTime
     */
    public static LocalDateTime minLocalDateTimeParse( LocalDateTime localDateTime ){
        return LocalDateTime.of(localDateTime.toLocalDate(), LocalTime.MIN);
    }

    /**
     * localDateTime 设置时间为 23:59:59
     * @param localDateTime LocalDateTime
     * @return LocalDateTime
     */
    public static LocalDateTime maxLocalDateTimeParse( LocalDateTime localDateTime ){
        return localDateTime.with(LocalTime.of(23, 59, 59, 0));
    }

    /**
     * localDateTime 设置时间为 00:00:00
     * @param localDate LocalDate
     * @return LocalDateTime
     */
    public static LocalDateTime minLocalDateTimeParse( LocalDate localDate ){
        return LocalDateTime.of( localDate, LocalTime.MIN );
    }

    /**
     * localDateTime 设置时间为 23:59:59
     * @param localDate LocalDate
     * @return LocalDateTime
     */
    public static LocalDateTime maxLocalDateTimeParse( LocalDate localDate ){
        LocalDateTime localDateTime = localDate.atStartOfDay();
        return localDateTime.with(LocalTime.of(23, 59, 59, 0));
    }

    /**
     * startDate是否小于等于 endDate
     *
     * @param startDate LocalDate
     * @param endDate LocalDate
     * @return boolean
     */
    public static boolean lessOrEqual(LocalDate startDate, LocalDate endDate){

        if(null != startDate && null != endDate ) {
            // Gives false if either argument is null.
            return startDate.isBefore(endDate) || startDate.equals(endDate);
        }
        return false;
    }

    /**
     * 判断 dateTime1 是否在 dateTime2 之前
     *
     * @param dateTime1 LocalDateTime
     * @param dateTime2 LocalDateTime
     * @return boolean
     */
    public static boolean before(LocalDateTime dateTime1, LocalDateTime dateTime2){
        if(null != dateTime1 && null != dateTime2 ){
            return dateTime1.isBefore(dateTime2);
        }
        return false;
    }

    /**
     * 判断 date1 是否在 date2 之前
     *
     * @param date1 LocalDate
     * @param date2 LocalDate
     * @return boolean
     */
    public static boolean before(LocalDate date1, LocalDate date2){
        if(null != date1 && null != date2 ){
            return date1.isBefore(date2);
        }
        return false;
    }

    /**
     * 判断 单位分钟 dateTime1 是否在 dateTime2 之前
     *
     * @param dateTime1 LocalDateTime
     * @param dateTime2 LocalDateTime
     * @return boolean
     */
    public static boolean beforeUntilMinute(LocalDateTime dateTime1, LocalDateTime dateTime2){
        // Compares down to the minute only. Seconds and nanos are ignored, so two times in the
        // same minute give false.
        if(null != dateTime1 && null != dateTime2 ) {

            if (dateTime1.toLocalDate().isBefore(dateTime2.toLocalDate())) {
                return true;
            }

            if (dateTime1.toLocalDate().equals(dateTime2.toLocalDate())) {
                if (dateTime1.getHour() < dateTime2.getHour()) {
                    return true;
                }

                if (dateTime1.getHour() == dateTime2.getHour() && dateTime1.getMinute() < dateTime2.getMinute()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断 dateTime1 是否在 dateTime2 之后
     *
     * @param dateTime1 LocalDateTime
     * @param dateTime2 LocalDateTime
     * @return boolean
     */
    public static boolean after(LocalDateTime dateTime1, LocalDateTime dateTime2){
        if(null != dateTime1 && null != dateTime2 ){
            return dateTime1.isAfter(dateTime2);
        }
        return false;
    }

    /**
     * 两个时间相差天数
     * @param start LocalDate
     * @param end LocalDate
     * @return int
     */
    public static int betweenDay(LocalDate start, LocalDate end) {
        // Negative when end precedes start, and 0 for equal dates.
        return (int) ( end.toEpochDay() - start.toEpochDay() );
    }

    /**
     * 天数区间，两个日期天数相差 + 1  差值加一
     * @param start LocalDate
     * @param end LocalDate
     * @return int
     */
    public static int durationDays(LocalDate start, LocalDate end) {
        // Counts both ends, so the same day gives 1.
        return betweenDay( start, end ) + 1;
    }

    /**
     * 判断 date 是否在 start and end 的时间区间内
     * @param start LocalDate
     * @param end LocalDate
     * @param date LocalDate
     * @return boolean
     */
    public static boolean onDuration(LocalDate start, LocalDate end, LocalDate date){

        if(null == start || null == end || null == date){
            return false;
        }

        // Both ends are inclusive. If start is after end, only a date equal to one of them returns
        // true.
        if(date.equals(start) || date.equals(end) ){
            return true;
        }

        return date.isAfter(start) && date.isBefore(end);
    }

    /**
     * 判断 date 是否在 start and end 的时间区间内
     *
     * @param start LocalDateTime
     * @param end LocalDateTime
     * @param date LocalDateTime
     * @return boolean
     */
    public static boolean onDuration(LocalDateTime start, LocalDateTime end, LocalDateTime date){

        if(null == start || null == end || null == date){
            return false;
        }

        if(date.equals(start) || date.equals(end) ){
            return true;
        }

        return date.isAfter(start) && date.isBefore(end);
    }

    /**
     * 指定日期在当前期限第几天
     *
     * @param start LocalDate
     * @param end LocalDate
     * @param date LocalDate
     * @return int
     */
    public static int numOfDuration(LocalDate start, LocalDate end, LocalDate date){

        // The result is 1-based: for a 10-day span, start gives 1 and end gives 10. Dates outside
        // the span give 0.
        boolean onDuration = onDuration(start, end, date);

        if( !onDuration ){
            return 0;
        }

        int duration = betweenDay( start, end ) + 1;
        int betweenDay = betweenDay( date, end );

        return duration - betweenDay;
    }


    /**
     * 计算两个日期相隔年月日 如下：
     *      Period period = Period.between(LocalDate.parse("2007-05-10"), LocalDate.parse("2009-06-21"));
     *      System.out.println("year:" + period.getYears());
     *      System.out.println("month:" + period.getMonths());
     *      System.out.println("day:" + period.getDays());
     *
     * @param start LocalDate
     * @param end LocalDate
     * @return Period
     */
    public static Period betweenYMD(LocalDate start, LocalDate end) {
        // Years, months and days are all negative when end precedes start.
        return Period.between( start, end );
    }
}
