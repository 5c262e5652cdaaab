/*
 * Turns text into a string of initials. Characters above code 128 become the first letter of their
 * uppercase, toneless pinyin, and all others are copied as they are. firstLetter takes the first
 * character of that result and returns it only if it is an ASCII letter, and "_" otherwise.
 */
package unnamed;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {

  public static String firstLetter(String str) {
    String firstLetter = "_";
    if (StrUtils.isEmpty(str)) {
      return firstLetter;
    } else {
      str = str.trim();
    }
    char firstChar = '_';
    String pinyin = toPinyin(str);
    if (!StrUtils.isEmpty(pinyin)) {
      firstChar = pinyin.toCharArray()[0];
    }
    // 65–90 and 97–122 are the ranges A–Z and a–z. For example, "张三" becomes "ZS" and returns "Z",
    // while "3abc" returns "_".
    if ((firstChar >= 65 && firstChar <= 90) ||
        (firstChar >= 97 && firstChar <= 122)) {
      return "" + firstChar;
    }
    return "_";
  }

  public static String toPinyin(String src) {
    String pinyin = "";
    if (!StrUtils.isEmpty(src)) {
      char[] srcChar = src.toCharArray();
      HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
      format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
      format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
      for (char aSrcChar : srcChar) {
        // Characters whose pinyin lookup gives null are dropped. When a character has several
        // readings, only the first is used.
        if (aSrcChar > 128) {
          try {
            String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.
                toHanyuPinyinStringArray(aSrcChar, format);
            if (ObjectUtils.isNotNull(pinyins)) {
              pinyin += pinyins[0].charAt(0);
            }
          } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
          }
        } else {
          pinyin += aSrcChar;
        }
      }
    }
    return pinyin;
  }

}
