/*
 * Fixed set of live-list menu tabs, each holding a normal and a pressed mipmap id and a string
 * menu id that getLiveMenu maps back to a constant. Name, position and id can be changed at
 * runtime, and since each enum constant exists once per process those changes are seen everywhere.
 */
package com.obrania.common;

import com.obrania.R;


public enum LiveMenu {

    MENU_QUAN_BU(R.mipmap.live_menu_quanbu_nor, R.mipmap.live_menu_quanbu_pre, "0"),
    MENU_SHI_SHANG(R.mipmap.live_menu_shishang_nor, R.mipmap.live_menu_shishang_pre, "10016"),
    MENU_YUN_XING(R.mipmap.live_menu_yundong_nor, R.mipmap.live_menu_yundong_pre, "10002"),
    MENU_CAI_YI(R.mipmap.live_menu_caiyi_nor, R.mipmap.live_menu_caiyi_pre, "10018"),
    MENU_YIN_SHI(R.mipmap.live_menu_yinshi_nor, R.mipmap.live_menu_yinshi_pre, "10014"),
    MENU_LV_XING(R.mipmap.live_menu_lvxing_nor, R.mipmap.live_menu_lvxing_pre, "10006"),
    MENU_JIAO_YU(R.mipmap.live_menu_jiaoyu_nor, R.mipmap.live_menu_jiaoyu_pre, "10008"),;


    private String menuId;
    private String menuName;
    private int resourcesIdNor;
    private int resourcesIdPre;
    private int position;


    /**
     * nor is the normal-state image, sel the pressed-state image, type the menu id.
     */
    LiveMenu(int nor, int sel, String type) {
        this.resourcesIdNor = nor;
        this.resourcesIdPre = sel;
        this.menuId = type;
    }

    public int getResourcesIdNor() {
        return resourcesIdNor;
    }

    public int getResourcesIdPre() {
        return resourcesIdPre;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuId() {
        return menuId;
    }

    /**
     * Changing the id also changes which constant getLiveMenu returns for a given string.
     */
    public void setMenuId(String tab) {
        this.menuId = tab;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Linear scan over the constants; for example "10002" gives MENU_YUN_XING, and an id matching
     * none gives null.
     */
    public static LiveMenu getLiveMenu(String tab){
        for (LiveMenu menu : values()) {
            if (menu.menuId.equals(tab)) {
                return menu;
            }
        }
        return null;
    }
}
