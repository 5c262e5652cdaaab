/*
 * Plain data holder for a record with an id, name, update time and update count. Every field is a
 * boxed Long or String, so any of them may be null, and the three constructors let callers fill
 * none of the fields, only the id, or all of them.
 */
package unnamed;

public class CUpdateEntity {
    private Long    id;
    private String  name;
    private Long    updateTime;
    private Long    updateCount;

    /**
     * Sets only the id, so name, time and count stay null until their setters are called.
     */
    public CUpdateEntity(Long id) {
        this.id = id;
    }
    public CUpdateEntity(Long id, String name, Long updateTime, Long updateCount) {
        this.id = id;
        this.name = name;
        this.updateTime = updateTime;
        this.updateCount = updateCount;
    }
    public CUpdateEntity() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Long getUpdateTime() {
        return this.updateTime;
    }
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
    public Long getUpdateCount() {
        return this.updateCount;
    }
    public void setUpdateCount(Long updateCount) {
        this.updateCount = updateCount;
    }
}
