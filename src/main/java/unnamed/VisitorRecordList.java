/*
 * Serializable holder of a list of visitor records, read and replaced as a whole through its
 * getter and setter.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's recent visitors and contacts.
 */
public class VisitorRecordList implements Serializable {
    private ArrayList<VisitorRecord> list;

    public ArrayList<VisitorRecord> getList() {
        return list;
    }

    public void setList(ArrayList<VisitorRecord> list) {
        this.list = list;
    }
}
