/*
 * Extends the commons-lang3 ArrayUtils, so its static helpers can be called through this class.
 * main only calls a sample of them and throws every result away.
 */
package cn.vallavio.nbbaby.common.utils;

/**
 * 数组工具类.
 */
public class ArrayUtils extends org.apache.commons.lang3.ArrayUtils {
    public static void main(String[] args) {

        // 数组转字符串
        toString(new int[] {1, 4, 2, 3});
        // Boxed and primitive arrays both print as "{1,4,2,3}".
        toString(new Integer[] {1, 4, 2, 3});

        // 参数为null时返回指定的字符串
        toString(null, "I'm nothing!");

        // 比较数组是否相等
        isEquals(new int[] {1, 2, 3}, new int[] {1, 2, 3});
        // Element order matters, so this is false.
        isEquals(new int[] {1, 3, 2}, new int[] {1, 2, 3});
        isEquals(new int[] {1, 2, 3, 3}, new int[] {1, 2, 3});
        // The element types differ (int[] versus long[]), so this is false even though the values
        // match.
        isEquals(new int[] {1, 2, 3}, new long[] {1, 2, 3});
        // Integer 2 and Long 2L are not equal, so this is false.
        isEquals(new Object[] {1, 2, 3}, new Object[] {1, 2L, 3});
        isEquals(new int[] {1, 2, 3}, null);
        // Two nulls count as equal.
        isEquals(null, null);

        // 二维数组转map
        toMap(new Object[][] {{1, 2}, {3, 4}});
        // Each inner pair becomes one key and value, giving {1=2, 3=4}.
        toMap(new Integer[][] {{1, 2}, {3, 4}});

        // 数组的浅拷贝，与调用原数组的clone一样
        clone(new int[] {3, 2, 4});

        // 子数组
        subarray(new int[] {3, 4, 1, 5, 6}, 2, 4);
        // The end index is clamped to the length, giving {1,5,6}; the call above gives {1,5}.
        subarray(new int[] {3, 4, 1, 5, 6}, 2, 10);

        // 判断数组长度是否相等
        isSameLength(new Integer[]{1, 3, 5}, new Long[]{2L, 8L, 10L});

        // 获取数组长度
        getLength(new long[]{1L, 23, 3});

        // 判断数组类型是否相同
        isSameType(new long[]{1L, 3}, new long[]{8L, 5, 6});
        isSameType(new int[]{1, 3}, new long[]{8L, 5, 6});

        // 反转数组
        int[] array = new int[]{1, 2, 5};
        // Reverses the array in place, giving {5,2,1}.
        reverse(array);

        //返回数组中指定元素所在的位置
        indexOf(new int[]{1, 3, 6}, 6);
        // A missing element gives -1.
        indexOf(new int[]{1, 3, 6}, 2);

        // 返回数组中指定元素最后的位置
        lastIndexOf(new int[]{1, 3, 6}, 6);

        // 判断数组中是否包含某元素
        contains(new int[]{3, 1, 2}, 1);
        // 1L is a Long and never equals the Integer 1, so this is false.
        contains(new Object[]{3, 1, 2}, 1L);

        // 基本数据转包装类
        toObject(new int[]{1, 2});
        // 包装类转基本数据
        toPrimitive(new Integer[]{1, 2});

        // 判断数组为空(null 或 length==0)
        isEmpty(new int[0]);
        // An array holding one null element is not empty.
        isEmpty(new Object[]{null});

        //数组的添加
        addAll(new int[]{1, 3, 5}, new int[]{2, 4});
        // Appends at the end, giving {1,3,5,4}.
        add(new int[]{1, 3, 5}, 4);

        // 移除数组中指定位置的元素
        remove(new int[]{1, 3, 5}, 1);

        //只删除一个元素（第一个）
        removeElement(new int[]{1, 3, 5}, 3);
    }
}
