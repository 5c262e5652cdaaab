/*
 * Holds one record with an id, text fields and several numeric values, without Gson annotations.
 * Most numbers use boxed types, so each can be null when unset, and unboxing such a getter result
 * into an int throws NullPointerException. The flag field is the exception: it is a primitive int
 * that no constructor sets, so it starts at 0 and changes only through setFlag.
 */
package unnamed;

public class RecordData {
    private int flag;
    /**
     * id is a Long, so new RecordData() leaves it null, while new RecordData(5L) sets only the id.
     */
    private Long id;
    private String title;
    private Integer type;
    private String content;
    private Integer status;
    private String imageUrl;
    private Integer count;
    private Integer level;
    private Integer score;
    private String remark;

    public RecordData() {
    }

    public RecordData(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except flag, in declared order. Passing null for any boxed argument leaves
     * that field null.
     */
    public RecordData(Long id, String title, Integer type, String content,
                  Integer status, String imageUrl, Integer count, Integer level, Integer score,String remark) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.content = content;
        this.status = status;
        this.imageUrl = imageUrl;
        this.count = count;
        this.level = level;
        this.score = score;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns 0 on a fresh instance made by any of the three constructors.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
