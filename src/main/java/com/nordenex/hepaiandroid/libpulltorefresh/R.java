package com.nordenex.hepaiandroid.libpulltorefresh;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f010148;
        public static final int reverseLayout = 0x7f01014a;
        public static final int spanCount = 0x7f010149;
        public static final int stackFromEnd = 0x7f01014b;
    }

    public static final class color {
        public static final int color_989898 = 0x7f0e0060;
    }

    public static final class dimen {
        public static final int bdp_10 = 0x7f0a0024;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a0126;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0a0127;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0a0128;
    }

    public static final class drawable {
        public static final int pic_loading_01 = 0x7f020450;
        public static final int pic_loading_02 = 0x7f020451;
        public static final int pic_loading_03 = 0x7f020452;
        public static final int pic_loading_04 = 0x7f020453;
        public static final int pic_loading_05 = 0x7f020454;
        public static final int pic_loading_06 = 0x7f020455;
        public static final int pic_loading_07 = 0x7f020456;
        public static final int pic_loading_08 = 0x7f020457;
        public static final int pic_loading_09 = 0x7f020458;
        public static final int pic_loading_10 = 0x7f020459;
        public static final int pic_loading_11 = 0x7f02045a;
        public static final int pic_loading_12 = 0x7f02045b;
        public static final int progress_loading_new = 0x7f0204fb;
    }

    public static final class id {
        public static final int head_view = 0x7f100a6b;
        public static final int item_touch_helper_previous_elevation = 0x7f10000d;
        public static final int loadmore_view = 0x7f100529;
        public static final int pbMoreLoading = 0x7f10052a;
        public static final int pbRefreshLoading = 0x7f100a6d;
        public static final int pull_icon = 0x7f100a6c;
        public static final int tvMoreEndState = 0x7f10052b;
        public static final int txv_tips = 0x7f100538;
    }

    public static final class layout {
        public static final int inc_pullable_content_refresh_head = 0x7f040276;
        public static final int load_more = 0x7f04046b;
        public static final int refresh_head = 0x7f0404b0;
    }

    public static final class mipmap {
        public static final int ic_pulled = 0x7f0300a9;
        public static final int pic_renovate = 0x7f030319;
        public static final int pic_update2 = 0x7f030347;
    }

    public static final class string {
        public static final int app_name = 0x7f09010a;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f010148, 0x7f010149, 0x7f01014a,
            0x7f01014b
        };
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_layoutManager = 0x00000001;
        public static final int RecyclerView_reverseLayout = 0x00000003;
        public static final int RecyclerView_spanCount = 0x00000002;
        public static final int RecyclerView_stackFromEnd = 0x00000004;
    }
}
