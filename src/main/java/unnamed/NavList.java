/*
 * Binds a module's navigation entries from "nav_list" together with the module id. Each NavItem
 * has a title, a schema string, an icon, an int type from the short key "t", and a new flag from
 * "is_new".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavList {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("nav_list")
    private List<NavItem> navItems;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public List<NavItem> getNavItems() {
        return navItems;
    }

    public void setNavItems(List<NavItem> navItems) {
        this.navItems = navItems;
    }

    public static class NavItem {
        @SerializedName("title")
        private String title;
        /**
         * Kept as the raw string the server sends; nothing here parses or checks it.
         */
        @SerializedName("schema")
        private String schema;
        @SerializedName("icon")
        private String icon;
        /**
         * The JSON key is "t", not "type"; a missing key reads 0.
         */
        @SerializedName("t")
        private int type;
        /**
         * An int rather than a boolean, so a missing "is_new" key reads 0, the same as an explicit
         * 0.
         */
        @SerializedName("is_new")
        private int newFlag;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(int newFlag) {
            this.newFlag = newFlag;
        }
    }
}
