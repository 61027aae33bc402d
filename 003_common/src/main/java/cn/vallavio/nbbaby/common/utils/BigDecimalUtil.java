package cn.vallavio.nbbaby.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class BigDecimalUtil {

    /**
     * 除法 都舍去
     * @param val1
     * @param val2
     * @return
     */
    public static BigDecimal divideAmount(BigDecimal val1, BigDecimal val2) {
        // val2 must have at most two decimal places, because setScale(2) without a rounding mode
        // throws ArithmeticException otherwise. A zero val2 also throws. Example: 10 / 3 gives
        // 3.33, and -10 / 3 gives -3.33, since DOWN truncates toward zero.
        Objects.requireNonNull(val1);
        Objects.requireNonNull(val2);
        return val1.divide(val2.setScale(2), 2, RoundingMode.DOWN);
    }

    /**
     * 减法 向下取
     * @param val1
     * @param val2
     * @return
     */
    public static BigDecimal subtract(BigDecimal val1, BigDecimal val2) {
        Objects.requireNonNull(val1);
        Objects.requireNonNull(val2);
        // DOWN cuts toward zero rather than flooring. For example, 1.005 - 0 gives 1.00, and
        // -1.005 gives -1.00.
        return val1.subtract(val2).setScale(2, RoundingMode.DOWN);
    }

    /**
     * 乘 向下取
     * @param val1
     * @param val2
     * @return
     */
    public static BigDecimal multiply(BigDecimal val1, BigDecimal val2) {
        Objects.requireNonNull(val1);
        Objects.requireNonNull(val2);
        return val1.multiply(val2).setScale(2, RoundingMode.DOWN);
    }

    /**
     * <
     * @param val1
     * @param val2
     * @return
     */
    public static Boolean less(BigDecimal val1, BigDecimal val2) {
        Objects.requireNonNull(val1);
        Objects.requireNonNull(val2);
        // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 are equal and not less.
        return val1.compareTo(val2) == -1;
    }

    /**
     * 构建
     * @param val
     * @return
     */
    public static BigDecimal build(String val) {
        // Throws NumberFormatException on null or non-numeric text. "3.999" becomes 3.99.
        return new BigDecimal(val).setScale(2, RoundingMode.DOWN);
    }

}
