package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An interest tag of an interest category.
 */
public class InterestTag implements Serializable {
    @SerializedName("tag_name")
    private String tagName;
}
