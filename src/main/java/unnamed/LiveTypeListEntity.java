/*
 * Wraps a JSON list of LiveTypeEntity values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.obrania.model.LiveTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveTypeListEntity {
    @SerializedName("list")
    private List<LiveTypeEntity> list;

    /**
     * Starts with an empty list, so a missing list key yields an empty list, not null.
     */
    public LiveTypeListEntity() {
        list = new ArrayList<>();
    }

    public List<LiveTypeEntity> getList() {
        return list;
    }

    public void setList(List<LiveTypeEntity> list) {
        this.list = list;
    }
}
