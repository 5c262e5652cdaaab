/*
 * Plain holder pairing a keyword string with its content string.
 */
package unnamed;

/**
 * 关键字映射
 */
public class KeyValue {
    private String key;//关键字
    private String value;//关键字对应的内容

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
