/*
 * Converts an int to Chinese numerals through a lazily created singleton. numberToChinese splits
 * the number into four-digit sections from the lowest up and has sectionToChinese spell each one
 * using Tool's digit and place tables. It then appends each section's unit and inserts a zero
 * character where a section gap needs one. Zero gives "零", and negative input gives an empty
 * string because the loop never runs.
 */
package cn.belrilia.common.util.number;

/**
 * 数字转换为中文数字
 */
public class NumberChangeToChinese {
    private static final String TEN_NUM = "一十";

    private NumberChangeToChinese() {
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that happen once.
     */
    private static class LazyHolder {
        private static final NumberChangeToChinese NCTC = new NumberChangeToChinese();
    }

    public static final NumberChangeToChinese getInstance() {
        return LazyHolder.NCTC;
    }

    //数字转中文
    public String numberToChinese(int num) {
        if (num == 0) {
            return "零";
        }
        int unitPos = 0;
        String numberStr = "";
        String chineseNum = "";
        boolean needZero = false;
        while (num > 0) {
            int section = num % 10000;
            // needZero carries over from the lower section: when that section was 1 to 999, a zero
            // character is put in front of it. For 10005 the output is the 1 section and its unit,
            // then a zero, then 5.
            if (needZero) {
                numberStr = Tool.chnNumChar[0] + numberStr;
            }
            chineseNum = sectionToChinese(section, chineseNum);
            if (section != 0) {
                chineseNum = chineseNum + Tool.chnUnitSection[unitPos];
            } else {
                // An all-zero section contributes only chnUnitSection[0], not its own section
                // unit.
                chineseNum = Tool.chnUnitSection[0] + chineseNum;
            }
            //需要将每节的单位加入到每个数字的后面
            numberStr = chineseNum + numberStr;
            chineseNum = "";
            needZero = section < 1000 && section > 0;
            num = num / 10000;
            unitPos++;
        }
        //需要去掉一十，若为：10 , 则应该为十
        if (numberStr.startsWith(TEN_NUM)) {
            numberStr = numberStr.replaceFirst(TEN_NUM, "十");
        }
        return numberStr;
    }

    //节转中文
    private String sectionToChinese(int section, String chineseNum) {
        int unitPos = 0;
        boolean zero = true;
        // Digits are read right to left, and unitPos picks the place character. Since zero starts
        // true, trailing zeros add nothing, and a run of inner zeros adds one zero character: 1001
        // gives 1 thousand, one zero, 1.
        while (section > 0) {
            int v = section % 10;
            if (v == 0) {
                if (!zero) {
                    zero = true;
                    chineseNum = Tool.chnNumChar[0] + chineseNum;
                }
            } else {
                zero = false;
                chineseNum = Tool.chnNumChar[v] + Tool.chnUnitChar[unitPos] + chineseNum;
            }
            unitPos++;
            section = section / 10;
        }
        return chineseNum;
    }

}
