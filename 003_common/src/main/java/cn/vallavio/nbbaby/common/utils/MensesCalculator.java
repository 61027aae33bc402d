/*
 * Works out menstrual-cycle phases from the last period start, the period length, the cycle length
 * and a current date. The constructor checks the input and finds the first period start after
 * nowDate. It steps back one cycle to get the start of the current period. Counting back from the
 * next period, it then lays out a post-ovulation safe window of up to nine days, an ovulation
 * window of up to ten days, and a pre-ovulation safe window made of the days left over.
 * generateMenses matches nowDate against these windows and fills a Menses. Invalid input leaves
 * every date null, and buildMenses checks for this through nextMensesDate.
 */
package cn.vallavio.nbbaby.common.utils;

import java.time.LocalDate;

import lombok.Getter;
import lombok.ToString;

/**
 * 安全期计算工具类
 * 该类只保存第一个当前最近月经期，做为后面安全期的推算。
 */
@Getter
@ToString
public class  MensesCalculator {
    public final static int MENSES = 1;
    public final static int PRE_SAFE = 2;
    public final static int OVULATION = 3;
    public final static int OVULATION_DAY = 4;
    public final static int POS_SAFE = 5;

    public final static int MENSES_MIN_DURATIONS = 2;
    public final static int MENSES_MAX_DURATION = 10;
    public final static int MENSES_MIN_CYCLE = 20;
    public final static int MENSES_MAX_CYCLE = 45;

    private final static int POS_SAFE_DAYS = 9;
    private final static int OVULATION_DAYS = 10;
    /**
     * The ovulation day is placed fourteen days before the next period start, and is kept only if
     * it falls inside the ovulation window.
     */
    private final static int OVULATION_DAY_OFFSET = 14;

    private LocalDate mensesStartDate;
    private LocalDate mensesEndDate;
    private LocalDate nextMensesDate;

    private LocalDate nowDate;

    private LocalDate preSafeStart;
    private LocalDate preSafeEnd;

    private LocalDate ovulationStart;
    private LocalDate ovulationDate;
    private LocalDate ovulationEnd;

    private LocalDate posSafeStart;
    private LocalDate posSafeEnd;

    /**
     * No validity check is done here, so the returned calculator may hold only null dates.
     */
    public static MensesCalculator build(LocalDate lastMensesDate,int mensesDurationDay,int mensesCycleDay,LocalDate nowDate){
        return new MensesCalculator(lastMensesDate,mensesDurationDay,mensesCycleDay,nowDate);
    }

    public static Menses buildMenses(LocalDate lastMensesDate, Integer mensesDurationDay, Integer mensesCycleDay, LocalDate nowDate){
        // A null duration or cycle fails validation like any other invalid value.
        if(mensesDurationDay == null || mensesCycleDay == null)
            return new Menses();
        MensesCalculator calculator = new MensesCalculator(lastMensesDate,mensesDurationDay,mensesCycleDay,nowDate);
        // nextMensesDate is null only when the constructor returned early, either because
        // validation failed or because the last period is after nowDate.
        if(calculator.nextMensesDate ==null)
            return new Menses();
        return calculator.generateMenses();
    }

    private MensesCalculator(LocalDate lastMensesDate, int mensesDurationDay, int mensesCycleDay, LocalDate nowDate){
        if(!validMensesData(lastMensesDate,mensesDurationDay,mensesCycleDay)){
            return;
        }

        this.nowDate = nowDate;
        if(lastMensesDate.isAfter(nowDate))                           //最近月经不能在当天之后
            return ;

        // Example: last period on day 0, cycle 28, now day 28: day 28 is not after now, so the
        // next period is day 56 and the current period starts on day 28.
        nextMensesDate = getNextMensesDate(lastMensesDate,mensesCycleDay,nowDate);
        mensesStartDate = nextMensesDate.minusDays(mensesCycleDay);
        mensesEndDate = getEndMensesDate(mensesStartDate,mensesDurationDay);

        // This is the number of days after the period ends and before the next one starts; the
        // later windows are carved out of this span.
        int remainDay = mensesCycleDay-mensesDurationDay;
        if(remainDay<=0)
            return;

        if(remainDay <= POS_SAFE_DAYS){
            posSafeStart = nextMensesDate.minusDays(remainDay);
            posSafeEnd = nextMensesDate.minusDays(1);
        }else if( remainDay <= POS_SAFE_DAYS+OVULATION_DAYS){
            posSafeStart = nextMensesDate.minusDays(POS_SAFE_DAYS);
            posSafeEnd = nextMensesDate.minusDays(1);
            // Example: duration 10, cycle 20: remainDay 10, so the ovulation window is one day,
            // the day before posSafeStart, and there is no pre-safe window. The date fourteen days
            // before the next period falls outside that window, so ovulationDate stays null.
            int ovulationDay = remainDay - POS_SAFE_DAYS;
            ovulationStart = posSafeStart.minusDays(ovulationDay);
            ovulationEnd = posSafeStart.minusDays(1);
            LocalDate ovulationDate = nextMensesDate.minusDays(OVULATION_DAY_OFFSET);
            if(LocalDateTimeUtil.onDuration(ovulationStart,ovulationEnd,ovulationDate))
                this.ovulationDate = ovulationDate;
        }else{
            posSafeStart = nextMensesDate.minusDays(POS_SAFE_DAYS);
            posSafeEnd = nextMensesDate.minusDays(1);
            ovulationStart = posSafeStart.minusDays(OVULATION_DAYS);
            ovulationEnd = posSafeStart.minusDays(1);
            ovulationDate = nextMensesDate.minusDays(OVULATION_DAY_OFFSET);
            // Example: duration 5, cycle 28: remainDay 23. The post-safe window is next-9 to
            // next-1, ovulation is next-19 to next-10, and the pre-safe window is the four days
            // next-23 to next-20. These sit right after the period, which runs from next-28 to
            // next-24.
            int safe1Day = remainDay - POS_SAFE_DAYS - OVULATION_DAYS;
            preSafeStart = ovulationStart.minusDays(safe1Day);
            preSafeEnd = ovulationStart.minusDays(1);
        }
    }

    /**
     * A null date, or a duration or cycle outside its inclusive range, makes the calculator stay
     * empty.
     */
    private boolean validMensesData(LocalDate lastMensesDate,int mensesDurationDay,int mensesCycleDay){
        if(lastMensesDate ==null)
            return false;
        if(!validMensesDuration(mensesDurationDay))
            return false;
        if(!validMensesCycle(mensesCycleDay))
            return false;
        return true;
    }

    private MensesCalculator(){
    }

    /**
     * The windows are tested in a fixed order and the first match returns. The day count to the
     * next period is set in every case.
     */
    private Menses generateMenses(){
       Menses menses = new Menses();
       menses.setNowDate(nowDate);

       int nextMensesDay = LocalDateTimeUtil.betweenDay(nowDate, nextMensesDate);
       menses.setNextMensesDay(nextMensesDay);

       boolean onPreSafe = LocalDateTimeUtil.onDuration(preSafeStart,preSafeEnd, nowDate);
       if(onPreSafe){
           int stage = PRE_SAFE;
           // One is added to the day gap so that the count is one-based, ending at 1 on the last
           // pre-safe day.
           int beforeOvulation = LocalDateTimeUtil.betweenDay(nowDate, preSafeEnd)+1;
           int numOfPreSafe = LocalDateTimeUtil.numOfDuration(preSafeStart,preSafeEnd,nowDate);
           menses.setStage(stage);
           menses.setBeforeOvulation(beforeOvulation);
           menses.setNumOfPreSafe(numOfPreSafe);
           return menses;
       }

       boolean onMenses = LocalDateTimeUtil.onDuration(mensesStartDate, mensesEndDate, nowDate);
       if(onMenses){
           int stage = MENSES;
           int endMensesDay = LocalDateTimeUtil.betweenDay(nowDate, mensesEndDate);
           menses.setEndMensesDay(endMensesDay);
           int numOfMenses = LocalDateTimeUtil.numOfDuration(mensesStartDate,mensesEndDate,nowDate);
           menses.setStage(stage);
           menses.setNumOfMenses(numOfMenses);
           return menses;
       }

       boolean onOvulation = LocalDateTimeUtil.onDuration(ovulationStart, ovulationEnd, nowDate);
       if(onOvulation){
           int numOfOvulation = LocalDateTimeUtil.numOfDuration(ovulationStart, ovulationEnd, nowDate);
           // 排卵日可能不在排卵期内，此时ovulationDate为null
           int stage = nowDate.equals(ovulationDate)?OVULATION_DAY:OVULATION;
           menses.setNumOfOvulation(numOfOvulation);
           menses.setStage(stage);
           return menses;
       }

       boolean onPosMenses = LocalDateTimeUtil.onDuration(posSafeStart, posSafeEnd, nowDate);
       if(onPosMenses){
           int stage = POS_SAFE;
           int numOfPosSafe = LocalDateTimeUtil.numOfDuration(posSafeStart, posSafeEnd, nowDate);
           menses.setStage(stage);
           menses.setNumOfPosSafe(numOfPosSafe);
           return menses;
       }

       // No window matched, so the stage stays null and only nowDate and nextMensesDay are set.
       return menses;
    }

    /**
     * Adds whole cycles until the date is strictly after beforeDate, so a period starting exactly
     * on beforeDate moves on to the following cycle.
     */
    private static LocalDate getNextMensesDate(LocalDate lastMensesDate,int mensesCycleDay,LocalDate beforeDate){
        LocalDate nextMensesDate = lastMensesDate.plusDays(mensesCycleDay);
        while(!nextMensesDate.isAfter(beforeDate)){
            nextMensesDate = nextMensesDate.plusDays(mensesCycleDay);
        }
        return nextMensesDate;
    }

    /**
     * The count is inclusive: a five-day period ending on day 10 started on day 6.
     */
    public static LocalDate getStartMensesDate(final LocalDate endMensesDate, int durationDay){
        return endMensesDate.minusDays(durationDay -1);
    }

    /**
     * This is the inverse of getStartMensesDate: a five-day period starting on day 6 ends on day
     * 10.
     */
    public static LocalDate getEndMensesDate(final LocalDate startMensesDate, int durationDay){
        return startMensesDate.plusDays(durationDay-1);
    }

    public static boolean validLastMensesStartDate(LocalDate lastMensesStartDate, LocalDate nowDate){
        return LocalDateTimeUtil.lessOrEqual(lastMensesStartDate,nowDate);
    }

    /**
     * The accepted range is 2 to 10 days inclusive, and null is rejected.
     */
    public static boolean validMensesDuration(Integer duration){
        if(duration == null)
            return false;
        return duration>= MENSES_MIN_DURATIONS && duration <= MENSES_MAX_DURATION;
    }

    /**
     * The accepted range is 20 to 45 days inclusive, and null is rejected.
     */
    public static boolean validMensesCycle(Integer cycle){
        if(cycle ==null)
            return false;
        return cycle>= MENSES_MIN_CYCLE && cycle <= MENSES_MAX_CYCLE;
    }

}
