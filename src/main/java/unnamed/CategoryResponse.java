/*
 * Wraps the "category_list" JSON array as a list of live category entities for Gson to fill.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.obrania.model.LiveCategroyEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryResponse {

    /**
     * Starts as an empty list, so a new instance returns a non-null list until setCategories
     * replaces it with another list, which may be null.
     */
    @SerializedName("category_list")
    private List<LiveCategroyEntity> categories = new ArrayList<>();

    public List<LiveCategroyEntity> getCategories() {
        return categories;
    }

    public void setCategories(List<LiveCategroyEntity> categories) {
        this.categories = categories;
    }
}
