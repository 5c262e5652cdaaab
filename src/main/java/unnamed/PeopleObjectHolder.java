/*
 * Lazily created process-wide holder of a single choice. getInstance is synchronized so that two
 * threads cannot create two holders, but the value itself is set and read without locking. clear
 * resets the value to null, so the getter can return null.
 */
package unnamed;

import com.nordenex.hepaiandroid.meet.SelectPeopleObjectActivity;

/**
 * Holds the meeting's wanted-people choice while the meeting form and its picker pass it along.
 */
public class PeopleObjectHolder {

    private static PeopleObjectHolder instance;

    private SelectPeopleObjectActivity.PeopleObjectInfo peopleObjectInfo;

    public static synchronized PeopleObjectHolder getInstance() {
        if (instance == null) {
            instance = new PeopleObjectHolder();
        }
        return instance;
    }

    public SelectPeopleObjectActivity.PeopleObjectInfo getPeopleObjectInfo() {
        return peopleObjectInfo;
    }

    public void setPeopleObjectInfo(SelectPeopleObjectActivity.PeopleObjectInfo peopleObjectInfo) {
        this.peopleObjectInfo = peopleObjectInfo;
    }

    public void clear() {
        peopleObjectInfo = null;
    }
}
