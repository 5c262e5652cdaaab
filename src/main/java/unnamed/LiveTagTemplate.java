/*
 * Holds the tag and tag-type lists, filled either from JSON or from an Android Parcel.
 */
package unnamed;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.obrania.model.LiveTagEntity;
import com.obrania.model.LiveTagTypeEntity;

import java.util.List;

public class LiveTagTemplate {
    @SerializedName("tags")
    private List<LiveTagEntity> tags;
    @SerializedName("type")
    private List<LiveTagTypeEntity> types;

    /**
     * Reads tags first, then types, each through its own CREATOR. The Parcel must hold them in
     * that order, or each list is built from the other's data.
     */
    protected LiveTagTemplate(Parcel in) {
        tags = in.createTypedArrayList(LiveTagEntity.CREATOR);
        types = in.createTypedArrayList(LiveTagTypeEntity.CREATOR);
    }

    /**
     * Prints the types list under the label type, the same as its JSON key.
     */
    @Override
    public String toString() {
        return "LiveTagTemplateEntity{" +
                "tags=" + tags +
                ", type=" + types +
                '}';
    }

    public List<LiveTagEntity> getTags() {
        return tags;
    }

    public void setTags(List<LiveTagEntity> tags) {
        this.tags = tags;
    }

    public List<LiveTagTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<LiveTagTypeEntity> types) {
        this.types = types;
    }
}
