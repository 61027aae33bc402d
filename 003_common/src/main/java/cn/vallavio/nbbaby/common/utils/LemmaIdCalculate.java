/*
 * Maps a pregnancy week and day, or a child's age in years, months and days, to an integer id from
 * fixed ranges. getPregnancy and getParenting clamp out-of-range input, look up a base id in
 * tables filled by static initialisers, and then add the day or month offset.
 */
package cn.vallavio.nbbaby.common.utils;

import java.util.HashMap;
import java.util.Map;

public class LemmaIdCalculate {

	    public static final int THREE_WEEK_LEMMA = 13685;		        //孕前期
	    public static final int FORTY_WEEK_LEMMA = 13944;				//孕期最后一周
	    public static final int ONE_DAY_LEMMA = 14858;			        //育儿期开始 day 1
	    public static final int ONE_MONTH_LEMMA = 14889;				//1个月
	    public static final int ELEVEN_MONTH_LEMMA = 15199;			    //最后一个月
	    public static final int ONE_YEAR_LEMMA = 16715;					//1岁
	    public static final int SIX_YEAR_LEMMA = 16731;					//最后一岁

	    private static Map<Integer, Integer> PREGNANCY = new HashMap<Integer, Integer>() {{
	        //孕前期
	        put(0, THREE_WEEK_LEMMA);
	        put(1, THREE_WEEK_LEMMA);
	        put(2, THREE_WEEK_LEMMA);

	        //孕期
	        int baseId = THREE_WEEK_LEMMA;//13685
	        // Week n maps to 13685 + 7*(n-3), so week 10 gives 13734 and week 39 gives 13937, and
	        // weeks 0 to 3 share the first id.
	        for (int i = 3; i <= 40; i++) {
	            put(i, baseId);
	            baseId += 7;
	        }
	    }};

	    private static Map<Integer, Integer> PARENTING_MONTH = new HashMap<Integer, Integer>() {{
	        //育儿期 月周岁
	        int baseId = ONE_MONTH_LEMMA;//14889
	        // Month m maps to 14889 + 31*(m-1), so month 11 gives 15199, which matches
	        // ELEVEN_MONTH_LEMMA.
	        for (int i = 1; i <= 11; i++) {
	            put(i, baseId);
	            baseId += 31;
	        }
	    }};

	    //不会一次多岁
	    private static Map<Integer, Integer> PARENTING_YEAR = new HashMap<Integer, Integer>() {{
	        //年周岁
	        put(1, ONE_YEAR_LEMMA);
	        // Age 1 plus months 0 to 11 spans 16715 to 16726, so ages 2 to 5 continue at 16727 to
	        // 16730, just before SIX_YEAR_LEMMA.
	        put(2, ONE_YEAR_LEMMA + 12);
	        put(3, ONE_YEAR_LEMMA + 13);
	        put(4, ONE_YEAR_LEMMA + 14);
	        put(5, ONE_YEAR_LEMMA + 15);
	        put(6, SIX_YEAR_LEMMA);
	    }};

	    public static int getPregnancy(int diffWeek, int diffDay) {
	        if (diffWeek <= 2) {
	            return THREE_WEEK_LEMMA;
	        }

	        if (diffWeek >= 40) {
	            return FORTY_WEEK_LEMMA;
	        }

	        Integer lemma = PREGNANCY.get(diffWeek);

	        // Example: week 10 day 2 gives 13734 + 2 = 13736, and week 39 day 6 gives 13943, just
	        // below the week-40 id.
	        return lemma + diffDay;
	    }

	    public static int getParenting(int diffYear, int diffMonth, int diffDay) {
	        boolean lessOneYear = diffYear < 1;
	        if (lessOneYear && diffMonth <= 0) {
	            return ONE_DAY_LEMMA + diffDay;
	        }

	        if (lessOneYear && diffMonth >= 1 && diffMonth <= 11) {
	            int parentingMonth = getParentingMonth(diffMonth);
	            return parentingMonth + diffDay;
	        }

	        // From one year on, diffDay is dropped. Under one year with diffMonth of 12 or more,
	        // age 0 is absent from PARENTING_YEAR, so SIX_YEAR_LEMMA is returned.
	        return getParentingYearMonth(diffYear, diffMonth);
	    }

	    private static int getParentingMonth(int month) {
	        if (month <= 0) {
	            return ONE_MONTH_LEMMA;
	        }

	        if (month >= 12) {
	            return ELEVEN_MONTH_LEMMA;
	        }

	        return PARENTING_MONTH.get(month);
	    }

	    private static int getParentingYearMonth(int age, int month) {
	        Integer yearLemma = PARENTING_YEAR.get(age);

	        if (yearLemma == null) {
	            //最大6岁
	            return SIX_YEAR_LEMMA;
	        }

	        if (age == 1) {
	            //1岁多，加上月数
	            return yearLemma + month;
	        }

	        return yearLemma;
	    }

}
