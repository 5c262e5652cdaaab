/*
 * Holds a name and a type2 string read by Gson; the no-argument constructor leaves both null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TypeItem {

    public TypeItem(){}

    @SerializedName("type2")
    private String type2;

    @SerializedName("name")
    private String name;

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
