/*
 * Pairs an int value with a label and tells whether that value equals the public defaultValue.
 */
package unnamed;

public class StatusEntity {
    private int value;
    private String label;
    public int defaultValue = 1;

    public StatusEntity() {
    }

    public StatusEntity(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Compares against defaultValue, which is 1 unless changed. For example, new StatusEntity(1,
     * label) gives true and value 0 gives false.
     */
    public boolean isDefault(){
        return defaultValue == value;
    }
}
