/*
 * Serializable container for a place search result: the search keyword and the shops found, the
 * filter options (shortcut and full category lists, districts with their business areas, sort
 * types), and the category, sort and area currently selected. The nested types hold one sort
 * option, one district with its areas, and one area. Each getter returns the stored reference as
 * is, and each setter replaces it with no check or copy, so any field may be null.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;
import java.util.List;

public class ShopInfoNew implements Serializable{

    /**
     * 搜索 关键词
     */
    private String keyword;

    /**
     * 地点列表
     */
    private List<Shop> list;

    /**
     * 快捷分类列表
     */
    private List<CategoryInfoNew> category_shortcut;

    /**
     * 商区列表
     */
    private List<MainDistrictInfo> biz_area_list;
    /**
     * 分类列表
     */
    private List<CategoryInfoNew> category_list;

    /**
     * 已选标签
     */
    private CategoryInfoNew.SubCategory category_list_selected;

    /**
     * 排序方式 列表
     */
    private List<SortInfo> sort_type_list;

    /**
     * 当前已选排序方式
     */
    private SortInfo sort_type_selected;

    /**
     * 当前选中的地区或商区
     */
    private DistrictInfo biz_area_selected;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<SortInfo> getSort_type_list() {
        return sort_type_list;
    }

    public void setSort_type_list(List<SortInfo> sort_type_list) {
        this.sort_type_list = sort_type_list;
    }

    public List<Shop> getList() {
        return list;
    }

    public void setList(List<Shop> list) {
        this.list = list;
    }

    public List<MainDistrictInfo> getBiz_area_list() {
        return biz_area_list;
    }

    public void setBiz_area_list(List<MainDistrictInfo> biz_area_list) {
        this.biz_area_list = biz_area_list;
    }

    public List<CategoryInfoNew> getCategory_shortcut() {
        return category_shortcut;
    }

    public void setCategory_shortcut(List<CategoryInfoNew> category_shortcut) {
        this.category_shortcut = category_shortcut;
    }

    public List<CategoryInfoNew> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryInfoNew> category_list) {
        this.category_list = category_list;
    }

    /**
     * The selection is a CategoryInfoNew.SubCategory, not the CategoryInfoNew type used by both
     * category lists, so it cannot be compared directly with those list entries.
     */
    public CategoryInfoNew.SubCategory getCategory_list_selected() {
        return category_list_selected;
    }

    public void setCategory_list_selected(CategoryInfoNew.SubCategory category_list_selected) {
        this.category_list_selected = category_list_selected;
    }

    public SortInfo getSort_type_selected() {
        return sort_type_selected;
    }

    public void setSort_type_selected(SortInfo sort_type_selected) {
        this.sort_type_selected = sort_type_selected;
    }

    /**
     * Typed as DistrictInfo, the element type of MainDistrictInfo.biz_areas, not MainDistrictInfo
     * itself.
     */
    public DistrictInfo getBiz_area_selected() {
        return biz_area_selected;
    }

    public void setBiz_area_selected(DistrictInfo biz_area_selected) {
        this.biz_area_selected = biz_area_selected;
    }

    /**
     * One sort option. sort_type is held as a String even though the sample shows the number 6, so
     * code must compare it as text, for example with equals("6").
     */
    public static class SortInfo implements Serializable{
        /**
         * "sort_type": 6,
         "name": "离我最近"
         */

        private String sort_type;
        private String name;

        public String getSort_type() {
            return sort_type;
        }

        public void setSort_type(String sort_type) {
            this.sort_type = sort_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * First level of a two-level area list: biz_area_list holds these districts, and each one
     * holds its business areas in biz_areas.
     */
    public static class MainDistrictInfo implements Serializable{
        /**
         * "district_id": "district_441600",
         "district_name": "惠州",
         "biz_areas": []
         */

        private String district_id;
        private String district_name;
        /**
         * May be empty, as in the sample, so a district can offer no areas to pick.
         */
        private List<DistrictInfo> biz_areas;

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public void setDistrict_name(String district_name) {
            this.district_name = district_name;
        }

        public List<DistrictInfo> getBiz_areas() {
            return biz_areas;
        }

        public void setBiz_areas(List<DistrictInfo> biz_areas) {
            this.biz_areas = biz_areas;
        }
    }

    /**
     * One business area. It also stores district_id, so an area held alone, such as
     * biz_area_selected, still records which district it came from.
     */
    public static class DistrictInfo implements Serializable{
        /**
         * "biz_area_id": "biz_area_441602",
         "biz_area_name": "惠城区"
         */

        private String district_id;
        private String biz_area_id;
        private String biz_area_name;

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public String getBiz_area_id() {
            return biz_area_id;
        }

        public void setBiz_area_id(String biz_area_id) {
            this.biz_area_id = biz_area_id;
        }

        public String getBiz_area_name() {
            return biz_area_name;
        }

        public void setBiz_area_name(String biz_area_name) {
            this.biz_area_name = biz_area_name;
        }
    }
}
