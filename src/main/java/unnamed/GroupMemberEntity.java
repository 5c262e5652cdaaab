/*
 * A mutable holder for one group member row that greenDAO maps through the member DAO registered
 * in HepDaoSession. Its fields are boxed or String, so each may be null. The short constructor
 * covers the display fields only and leaves id, type, nickname and alias null.
 */
package unnamed;

/**
 * 群组成员表
 */
public class GroupMemberEntity {

    private Long id;
    private Integer type;
    /**
     * 群组.用户名称...
     */
    private String name;
    /**
     * 头像图片URI...
     */
    private String avatar;
    /**
     * 群内备注.
     */
    private String remark;
    /**
     * 群内昵称
     */
    private String nickname;
    /**
     * 别名
     */
    private String alias;


    /**
     * Delegates to the full constructor with id, type, nickname and alias null. An entity built
     * this way has no key until one is set.
     */
    public GroupMemberEntity(String name, String avatar, String remark) {
        this(null, null, name, avatar, remark, null, null);
    }

    public GroupMemberEntity() {
    }

    /**
     * Three String parameters follow remark in a row (remark, nickname, alias), so their order
     * must match the field order exactly. A swap compiles without error.
     */
    public GroupMemberEntity(Long id, Integer type, String name, String avatar, String remark, String nickname, String alias) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.remark = remark;
        this.nickname = nickname;
        this.alias = alias;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
