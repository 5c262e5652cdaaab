/*
 * Serializable holder of a pay account's type code and display name, read and written only through
 * its getters and setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * A way to pay (top-up) of the wallet.
 */
public class PayAccount implements Serializable {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
