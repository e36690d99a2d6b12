/*
 * Exact decimal arithmetic through BigDecimal. Doubles pass through Double.toString first, so 0.1
 * becomes exactly 0.1 instead of its binary expansion. Results come back as double, except from
 * multiply, which takes and returns strings.
 */
package com.lanraria.onlinemart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的加减乘除运算，避免double直接运算的舍入误差
 */
public class MathExtend {

	/**
	 * 精确加法
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Example: add(0.1, 0.2) gives 0.3, not 0.30000000000000004.
		return b1.add(b2).doubleValue();
	}

	/**
	 * 精确减法
	 */
	public static double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 精确乘法，参数和结果都是数字字符串，如"2.5"乘"3"得"7.5"
	 */
	public static String multiply(String v1, String v2) {
		// Text that is not a number throws NumberFormatException.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).toString();
	}

	/**
	 * 精确除法，结果四舍五入保留scale位小数
	 */
	public static double divide(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Example: divide(10, 3, 2) gives 3.33. A zero divisor throws ArithmeticException.
		return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
	}
}
