/*
 * Converts numbers to spoken Chinese. numberIncStrToChinese scans a mixed string, gathers each run
 * of integer digits and hands it to numberToChinese. It reads the digits after a decimal point one
 * by one, writes m as 米 and km as 公里, and copies other characters. numberToChinese builds the
 * place-value reading from unitChars, then trims trailing zeros, drops a leading 一 before 拾 and
 * turns 二 into 两 before larger units.
 */
package com.belbetra.utils;

public class CldDigit2Cnchars {

    static String[] digitChars = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    /**
     * The index equals the number of digits after the current one minus 1: index 0 is tens, 3 is
     * 万, 7 is 亿 and 11 is 万亿. The last index is 14, so at most 16 digits fit.
     */
    static String[] unitChars = { "拾", "佰", "仟", "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万亿", "拾", "佰", "仟" };

    /**
     * 将数字字符串替换成中文，如500m转换为五佰米，括号里面的也会一并转换，如（1800m）转换为（一仟八佰米）
     * <p>
     * 
     * @param digit
     * @return
     */
    public static String numberIncStrToChinese(String digit) {
        String strRst = "";
        int loop = digit.length();
        boolean isDecimal = false;
        int nStart = -1;
        int digitPosNum = 0;
        for (int i = 0; i < loop; i++) {
            int number = digit.charAt(i) - '0';
            if (number >= 0 && number < 10) {
                // Decimals are read digit by digit, so "1.25" gives 一点二五.
                if (isDecimal) {
                    // 小数部分逐位转换
                    strRst = strRst + digitChars[number];
                } else {
                    digitPosNum++;
                    if (-1 == nStart) {
                        nStart = i;
                    }
                }
            } else {
                // A pending run of integer digits is converted before the current non-digit is
                // handled.
                if (digitPosNum > 0) {
                    String strTmp = digit.substring(nStart, i);
                    strRst = strRst + numberToChinese(strTmp);
                }
                if(digit.charAt(i) == '.' ) {   //小数点
                    isDecimal = true;
                    strRst = strRst + "点";
                    digitPosNum = 0;
                    nStart = -1;
                }else if(digit.charAt(i) == 'k' && i+1 < loop && digit.charAt(i+1) == 'm' ) { //km
                    strRst = strRst + "公里";
                    i++;
                    digitPosNum = 0;
                    nStart = -1;
                }else if(digit.charAt(i) == 'm'){   //m
                    
                    strRst = strRst + "米";
                    digitPosNum = 0;
                    nStart = -1;
                }else{
                    
                    strRst = strRst + digit.charAt(i);
                    digitPosNum = 0;
                    isDecimal = false;
                    nStart = -1;
                }
            }
        }
        
        // A digit run at the end of the string, as in "500", is converted here.
        if (digitPosNum > 0) {
            String strTmp = digit.substring(nStart);
            strRst = strRst + numberToChinese(strTmp);
        }
        return strRst;
    }

    /**
     * 将数字转为中文，例如500转换为五佰
     * 
     * @param digit
     * @return
     */
    public static String numberToChinese(int digit) {
        return numberToChinese(Integer.toString(digit));
    }

    /**
     * 将数字转为中文，例如500转换为五佰
     * 
     * @param digit
     * @return
     */
    public static String numberToChinese(String digit) {
        String strRst = "";
        int loop = digit.length();
        for (int i = 0; i < loop; i++) {
            int number = digit.charAt(i) - '0';
            // Any non-digit, such as the minus sign of numberToChinese(-5), replaces the whole
            // result with 参数错误.
            if (number < 0 || number > 9) {
                strRst = "参数错误";
                break;
            }

            // For 500, loop=3 and i=0 give unit=1, which is 佰.
            int unit = loop - 2 - i;
            // 非末位且非零时输出数字及单位
            if (i != loop - 1 && 0 != number) {
                strRst = strRst + digitChars[number] + unitChars[unit];
                // If the next two digits are 0, the group word is added now, because the zero
                // branch skips it once the string ends in 零. For 1000000 the first digit gives
                // 一佰万, the zeros add one 零, and trimming leaves 一佰万.
                if (i < loop - 2 && '0' == digit.charAt(i+1) && '0' == digit.charAt(i+2)){
                    if (4 < unit && unit < 7) {
                        strRst += unitChars[3];
                    } else if (8 < unit && unit < 11) {
                        strRst += unitChars[7];
                    } else if (12 < unit) {
                        strRst += unitChars[11];
                    }
                }
            } else {
                // Consecutive zeros collapse into one 零. For 105 the result is 一佰零五; for 10000 the
                // step gives 一万零, and trimming leaves 一万.
                if (0 == number) {
                    if (strRst.endsWith("零")) {
                        continue;
                    }

                    if (3 == unit) {
                        strRst += unitChars[3];
                    } else if (7 == unit) {
                        strRst += unitChars[7];
                    } else if (11 == unit) {
                        strRst += unitChars[11];
                    }
                }

                // The last digit, when it is not zero, lands here and gets no unit.
                strRst = strRst + digitChars[number];
            }
        }

        // The length check keeps the single 零 that input 0 produces.
        if (strRst.length() > 1) {
            while (strRst.endsWith("零")) {
                strRst = strRst.substring(0, strRst.length() - 1);
            }
        }
        
        // Only a leading 一拾 is shortened, so 15 gives 拾五 but 115 keeps 一佰一拾五.
        if (strRst.startsWith("一拾")) {
            strRst = strRst.substring(1);
        }
        
        // 二 before 佰, 仟, 万 or 亿 becomes 两 unless it follows 拾: 200 gives 两佰, while 20 stays 二拾.
        if (strRst.contains("二佰")) {
            strRst = strRst.replace("二佰", "两佰");
        }

        if (strRst.contains("二仟")) {
            strRst = strRst.replace("二仟", "两仟");
        }

        if (strRst.contains("二万")) {
            strRst = strRst.replaceAll("(?<!拾)二万", "两万");
        }

        if (strRst.contains("二亿")) {
            strRst = strRst.replaceAll("(?<!拾)二亿", "两亿");
        }
        
        return strRst;
    }

}
