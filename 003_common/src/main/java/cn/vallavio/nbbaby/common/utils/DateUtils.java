package cn.vallavio.nbbaby.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The date written in the given pattern; null for a null date.
     */
    public static String dateString(String format, Date date) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }
}
