/*
 * Gson target holding the category list read from the category_list field. The list is null when
 * the field is missing, so callers must check it before iterating.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The topic categories.
 */
public class TopicCategoryResponse implements Serializable {
    @SerializedName("category_list")
    private List<TopicCategoryItemRespEntity> categoryList;

    public List<TopicCategoryItemRespEntity> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<TopicCategoryItemRespEntity> categoryList) {
        this.categoryList = categoryList;
    }
}
