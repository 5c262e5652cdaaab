/*
 * Plain Gson-mapped holder for four strings read from the JSON keys theme, theme_pic, money and
 * money_pic, each exposed through a getter and setter with no checks or conversion.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubNotifyDecoration {
    /**
     * Gson reads each field from the key in its annotation, so renaming a Java field does not
     * change the JSON; a missing key leaves the field null.
     */
    @SerializedName("theme")
    private String theme;
    @SerializedName("theme_pic")
    private String themePic;
    @SerializedName("money")
    private String money;
    @SerializedName("money_pic")
    private String moneyPic;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getThemePic() {
        return themePic;
    }

    public void setThemePic(String themePic) {
        this.themePic = themePic;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneyPic() {
        return moneyPic;
    }

    public void setMoneyPic(String moneyPic) {
        this.moneyPic = moneyPic;
    }
}
