/*
 * Carries two parallel level records from JSON. The first holds level, exp, minExp and maxExp, and
 * the second holds the same four values under zb keys. All eight are ints, default to 0 when a key
 * is absent, and pass through unchecked.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LevelInfoEntity {

    @SerializedName("level")
    private int level;

    @SerializedName("exp")
    private int exp;

    /**
     * Paired with maxExp; both are stored as sent, and nothing checks that exp lies between them.
     */
    @SerializedName("minExp")
    private int minExp;

    @SerializedName("maxExp")
    private int maxExp;

    @SerializedName("zbLevel")
    private int zbLevel;

    @SerializedName("zbExp")
    private int zbExp;

    /**
     * The same unchecked pairing as minExp and maxExp, applied to the zb values.
     */
    @SerializedName("zbMinExp")
    private int zbMinExp;

    @SerializedName("zbMaxExp")
    private int zbMaxExp;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMinExp() {
        return minExp;
    }

    public void setMinExp(int minExp) {
        this.minExp = minExp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public int getZbLevel() {
        return zbLevel;
    }

    public void setZbLevel(int zbLevel) {
        this.zbLevel = zbLevel;
    }

    public int getZbExp() {
        return zbExp;
    }

    public void setZbExp(int zbExp) {
        this.zbExp = zbExp;
    }

    public int getZbMinExp() {
        return zbMinExp;
    }

    public void setZbMinExp(int zbMinExp) {
        this.zbMinExp = zbMinExp;
    }

    public int getZbMaxExp() {
        return zbMaxExp;
    }

    public void setZbMaxExp(int zbMaxExp) {
        this.zbMaxExp = zbMaxExp;
    }
}
