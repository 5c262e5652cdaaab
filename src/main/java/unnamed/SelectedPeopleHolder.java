/*
 * Process-wide holder for one PeopleObjectInfo, created lazily by getInstance; clear drops both
 * the info and the instance, so the next getInstance call returns a fresh, empty holder.
 */
package unnamed;

import com.nordenex.hepaiandroid.meet.SelectPeopleObjectActivity;

/**
 * 单例类，用于保存选择的人物主体信息
 */

public class SelectedPeopleHolder {
    private static SelectedPeopleHolder instance;
    private SelectPeopleObjectActivity.PeopleObjectInfo info;

    public static SelectedPeopleHolder getInstance() {
        if (NullChecks.isNull(instance)) {
            instance = new SelectedPeopleHolder();
        }
        return instance;
    }

    public SelectPeopleObjectActivity.PeopleObjectInfo getInfo() {
        return info;
    }

    public void setInfo(SelectPeopleObjectActivity.PeopleObjectInfo info) {
        this.info = info;
    }

    public void clear(){
        info = null;
        instance = null;
    }
}
