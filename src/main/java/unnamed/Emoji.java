/*
 * Holds one emoji or sticker: a drawable resource id, its text form, a code point and a tag. The
 * setters fill these separately.
 */
package unnamed;

public class Emoji {
    private int resId;
    private String unicode;
    private int codePoint;
    private String tag;

    public Emoji() {
    }

    /**
     * Only the text form is set here. Callers set the resource id and code point themselves.
     */
    public static Emoji fromCodePoint(int codePoint) {
        Emoji emoji = new Emoji();
        emoji.unicode = toUnicodeString(codePoint);
        return emoji;
    }

    private static String toUnicodeString(int codePoint) {
        StringBuilder builder = new StringBuilder();
        // Code points above U+FFFF produce a surrogate pair. For example, 0x1F600 gives two chars,
        // and 0x263A gives one. An invalid code point makes toChars throw
        // IllegalArgumentException.
        char[] chars = Character.toChars(codePoint);

        for (char c : chars) {
            builder.append(Character.toString(c));
        }

        return builder.toString();
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getUnicode() {
        return this.unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCodePoint() {
        return this.codePoint;
    }

    public void setCodePoint(int codePoint) {
        this.codePoint = codePoint;
    }
}
