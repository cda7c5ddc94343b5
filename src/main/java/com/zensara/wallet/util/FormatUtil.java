/*
 * Rounds a float half-up to at most two decimals as plain text: 1.0E-5f gives "0" and 2.5f gives
 * "2.5".
 */
package com.zensara.wallet.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatUtil {
    /**
     * 转换带有科学计数法表示的值
     *
     * @return String
     */
    public static String format(float num) {
        // Building from the float's string uses its shortest decimal form, so 1.005f rounds to
        // 1.01.
        BigDecimal bd = new BigDecimal(String.valueOf(num));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(bd);
    }
}
