/*
 * Request body that Gson writes as a single comment_id number, which is 0 unless set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CommentIdRequest {
    @SerializedName("comment_id")
    private int commentId;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
}
