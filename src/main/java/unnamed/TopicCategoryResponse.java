package unnamed;

import java.io.Serializable;

import com.nordenex.hepaiandroidnew.entity.json.resp.TopicCategoryItemRespEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Topic category response data, as the server sends it.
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
