package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {

    public static int parseColor(String color) {
        try {
            if (!color.startsWith("#")) {
                color = "#" + color.trim();
            }
            color = color.trim();
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.parseColor("#9fb7ea");
        }
    }

    public static int findBrIndex(String content, String paddingS, int lineCount) {
        int start = 0;
        int count = 1;

        do {
            start = content.indexOf("<br>", start);
            if (start == -1) break;
            count++;
            start++;
        } while (count != lineCount - 1);

        if (count< lineCount - 1) {
            return -1;
        }

        int brIndex = content.indexOf("<br>", start);
        if (brIndex == -1) {
            return start;
        }
        return brIndex;
    }

    public static boolean isDigits(String content) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(content);
        return isNum.matches();
    }

    public static boolean containsChinese(String text) {
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i ++) {
                String s = Character.toString(chars[i]);
                if (s.matches("[\\u4E00-\\u9FA5]+")) {
                    return true;
                }
            }
        }

        return false;
    }

    public static int chineseAwareLength(String text) {
        int length = 0;
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i ++) {
                String s = Character.toString(chars[i]);
                if (s.matches("[\\u4E00-\\u9FA5]+")) {
                    length += 2;
                } else {
                    length += 1;
                }
            }
        }

        return length;
    }

    public static String monthName(int month) {
        String res = "一月";
        switch (month) {
            case 1:
                res = "一月";
                break;
            case 2:
                res = "二月";
                break;
            case 3:
                res = "三月";
                break;
            case 4:
                res = "四月";
                break;
            case 5:
                res = "五月";
                break;
            case 6:
                res = "六月";
                break;
            case 7:
                res = "七月";
                break;
            case 8:
                res = "八月";
                break;
            case 9:
                res = "九月";
                break;
            case 10:
                res = "十月";
                break;
            case 11:
                res = "十一月";
                break;
            case 12:
                res = "十二月";
                break;
        }
        return res;
    }

    public static String replaceIfNotEmpty(String source, String oldChar, String newChar){
        if(!TextUtils.isEmpty(source)){
            source = source.replace(oldChar,newChar);
        }
        return source;
    }

    public static int displayWidth(String str) {
        char[] chars = str.toCharArray() ;
        int ret = 0;
        for(char c : chars) {
            if(c >= '\u0391' && c <= '\uFFE5') { //全角
                ret+=2;
            } else if(c >= '\u0000' && c <= '\u00FF') { //半角
                ret+=1;
            }
        }
        return ret;

    }
}
