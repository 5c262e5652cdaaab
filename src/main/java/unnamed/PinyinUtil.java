package unnamed;

/**
 * Shared helper giving the pinyin initials of a text (see PinyinHelper.toPinyin).
 */
public class PinyinUtil {

    private static final PinyinUtil instance = new PinyinUtil();

    public static PinyinUtil getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        return PinyinHelper.toPinyin(text);
    }
}
