/*
 * Maps integer level values to drawable resource ids under R.mipmap, so callers can show a level
 * as a badge image. Three methods group a level into tiers, with one icon per range, using chained
 * ternaries that are checked from left to right. Three others pick one icon for each exact level
 * from 1 to 50 using a switch. Nothing is stored: every method is static and a pure lookup, so
 * calls can be made in any order. Each method handles values outside its table with its own
 * fallback.
 */
package unnamed;

import com.obrania.R;

/**
 * Has no fields, and every member is static, so no instance is needed to call anything here.
 */
public class LevelIconUtils {
    //获取用户级别等级图标
    public static int getPhotoLevelIcon(int level) {
        // The ranges are checked in ascending order and do not overlap: 0-20 star, 21-40 moon,
        // 41-60 sun, 61-80 diamond and 81-100 crown, followed by three hundred-wide bands for
        // more1 to more3. Each test checks both bounds, so reordering the tests would not change
        // the result. Any value that matches no range, whether above 400 or below 0, reaches the
        // final more4. Example: level 150 fails the first five tests, matches 101-200 and returns
        // more1.
        return level >= 0 && level <= 20 ? R.mipmap.live_photo_level_star : level >= 21 && level <= 40 ? R.mipmap.live_photo_level_moon : level >= 41 && level <= 60 ? R.mipmap.live_photo_level_sun :
                level >= 61 && level <= 80 ? R.mipmap.live_photo_level_diamond : level >= 81 && level <= 100 ? R.mipmap.live_photo_level_crown :
                        level >= 101 && level <= 200 ? R.mipmap.live_photo_level_more1 : level >= 201 && level <= 300 ? R.mipmap.live_photo_level_more2 :
                                level >= 301 && level <= 400 ? R.mipmap.live_photo_level_more3 : R.mipmap.live_photo_level_more4;
    }
    //获取主播直播等级图标
    public static int getZhuboLevelIcon(int level) {
        // Level 0 has its own icon. After that come five-level bands 1-4 and 5-9 up to 35-39, then
        // one ten-level band for 40-49. Every other value, including 50 and above and any negative
        // number, falls through to lv50_50. Example: level 37 fails every test up to 30-34,
        // matches 35-39 and returns live_zhubo_lv35_39, while level 42 passes all the five-level
        // bands and returns lv40_49. Moving a band edge means editing the upper test of one clause
        // and the lower test of the next one.
        return level == 0 ? R.mipmap.live_zhubo_lv0_0 : level > 0 && level <= 4 ? R.mipmap.live_zhubo_lv1_4 : level >= 5 && level <= 9 ? R.mipmap.live_zhubo_lv5_9 : level >= 10 && level <= 14 ?
                R.mipmap.live_zhubo_lv10_14 : level >= 15 && level <= 19 ? R.mipmap.live_zhubo_lv15_19 : level >= 20 && level <= 24 ? R.mipmap.live_zhubo_lv20_24 :
                level >= 25 && level <= 29 ? R.mipmap.live_zhubo_lv25_29 : level >= 30 && level <= 34 ? R.mipmap.live_zhubo_lv30_34 : level >= 35 && level <= 39 ?
                        R.mipmap.live_zhubo_lv35_39 : level >= 40 && level <= 49 ? R.mipmap.live_zhubo_lv40_49 : R.mipmap.live_zhubo_lv50_50;
    }
    //获取财富等级图标
    public static int getCaifuLevelIcon(int level) {
        // Uses the same band edges and the same fallback as getZhuboLevelIcon, but over the
        // live_caifu image set. Keeping the two chains identical keeps both badge families on the
        // same boundaries. Example: level 0 returns lv0_0, level 12 returns lv10_14 and level 60
        // returns lv50_50.
        return level == 0 ? R.mipmap.live_caifu_lv0_0 : level > 0 && level <= 4 ? R.mipmap.live_caifu_lv1_4 : level >= 5 && level <= 9 ? R.mipmap.live_caifu_lv5_9 : level >= 10 && level <= 14 ?
                R.mipmap.live_caifu_lv10_14 : level >= 15 && level <= 19 ? R.mipmap.live_caifu_lv15_19 : level >= 20 && level <= 24 ? R.mipmap.live_caifu_lv20_24 :
                level >= 25 && level <= 29 ? R.mipmap.live_caifu_lv25_29 : level >= 30 && level <= 34 ? R.mipmap.live_caifu_lv30_34 : level >= 35 && level <= 39 ?
                        R.mipmap.live_caifu_lv35_39 : level >= 40 && level <= 49 ? R.mipmap.live_caifu_lv40_49 : R.mipmap.live_caifu_lv50_50;
    }
    //获取X等级的财富图标资源
    public static int getCaifuLevelResource(int level) {
        // Exact-match lookup: each level from 1 to 50 has its own image with that number in its
        // name, unlike the banded getCaifuLevelIcon. Adding a level needs both a new case and a
        // matching mipmap resource, because R only has fields for resources that exist.
        switch (level) {
            case 1:
                return R.mipmap.live_caifu_lv1;
            case 2:
                return R.mipmap.live_caifu_lv2;
            case 3:
                return R.mipmap.live_caifu_lv3;
            case 4:
                return R.mipmap.live_caifu_lv4;
            case 5:
                return R.mipmap.live_caifu_lv5;
            case 6:
                return R.mipmap.live_caifu_lv6;
            case 7:
                return R.mipmap.live_caifu_lv7;
            case 8:
                return R.mipmap.live_caifu_lv8;
            case 9:
                return R.mipmap.live_caifu_lv9;
            case 10:
                return R.mipmap.live_caifu_lv10;
            case 11:
                return R.mipmap.live_caifu_lv11;
            case 12:
                return R.mipmap.live_caifu_lv12;
            case 13:
                return R.mipmap.live_caifu_lv13;
            case 14:
                return R.mipmap.live_caifu_lv14;
            case 15:
                return R.mipmap.live_caifu_lv15;
            case 16:
                return R.mipmap.live_caifu_lv16;
            case 17:
                return R.mipmap.live_caifu_lv17;
            case 18:
                return R.mipmap.live_caifu_lv18;
            case 19:
                return R.mipmap.live_caifu_lv19;
            case 20:
                return R.mipmap.live_caifu_lv20;
            case 21:
                return R.mipmap.live_caifu_lv21;
            case 22:
                return R.mipmap.live_caifu_lv22;
            case 23:
                return R.mipmap.live_caifu_lv23;
            case 24:
                return R.mipmap.live_caifu_lv24;
            case 25:
                return R.mipmap.live_caifu_lv25;
            case 26:
                return R.mipmap.live_caifu_lv26;
            case 27:
                return R.mipmap.live_caifu_lv27;
            case 28:
                return R.mipmap.live_caifu_lv28;
            case 29:
                return R.mipmap.live_caifu_lv29;
            case 30:
                return R.mipmap.live_caifu_lv30;
            case 31:
                return R.mipmap.live_caifu_lv31;
            case 32:
                return R.mipmap.live_caifu_lv32;
            case 33:
                return R.mipmap.live_caifu_lv33;
            case 34:
                return R.mipmap.live_caifu_lv34;
            case 35:
                return R.mipmap.live_caifu_lv35;
            case 36:
                return R.mipmap.live_caifu_lv36;
            case 37:
                return R.mipmap.live_caifu_lv37;
            case 38:
                return R.mipmap.live_caifu_lv38;
            case 39:
                return R.mipmap.live_caifu_lv39;
            case 40:
                return R.mipmap.live_caifu_lv40;
            case 41:
                return R.mipmap.live_caifu_lv41;
            case 42:
                return R.mipmap.live_caifu_lv42;
            case 43:
                return R.mipmap.live_caifu_lv43;
            case 44:
                return R.mipmap.live_caifu_lv44;
            case 45:
                return R.mipmap.live_caifu_lv45;
            case 46:
                return R.mipmap.live_caifu_lv46;
            case 47:
                return R.mipmap.live_caifu_lv47;
            case 48:
                return R.mipmap.live_caifu_lv48;
            case 49:
                return R.mipmap.live_caifu_lv49;
            // Level 50 is the top of this table, so level 51 already goes to the default branch.
            case 50:
                return R.mipmap.live_caifu_lv50;
            // Level 0, negative levels and anything above 50 all reuse the level 1 image, because
            // this table has no level 0 entry.
            default:
                return R.mipmap.live_caifu_lv1;
        }
    }
    //获取X等级的主播图标资源
    public static int getZhuboLevelResource(int level) {
        // Uses the same exact-match scheme as getCaifuLevelResource, over the live_zhubo images;
        // for example, level 25 returns live_zhubo_lv25.
        switch (level) {
            case 1:
                return R.mipmap.live_zhubo_lv1;
            case 2:
                return R.mipmap.live_zhubo_lv2;
            case 3:
                return R.mipmap.live_zhubo_lv3;
            case 4:
                return R.mipmap.live_zhubo_lv4;
            case 5:
                return R.mipmap.live_zhubo_lv5;
            case 6:
                return R.mipmap.live_zhubo_lv6;
            case 7:
                return R.mipmap.live_zhubo_lv7;
            case 8:
                return R.mipmap.live_zhubo_lv8;
            case 9:
                return R.mipmap.live_zhubo_lv9;
            case 10:
                return R.mipmap.live_zhubo_lv10;
            case 11:
                return R.mipmap.live_zhubo_lv11;
            case 12:
                return R.mipmap.live_zhubo_lv12;
            case 13:
                return R.mipmap.live_zhubo_lv13;
            case 14:
                return R.mipmap.live_zhubo_lv14;
            case 15:
                return R.mipmap.live_zhubo_lv15;
            case 16:
                return R.mipmap.live_zhubo_lv16;
            case 17:
                return R.mipmap.live_zhubo_lv17;
            case 18:
                return R.mipmap.live_zhubo_lv18;
            case 19:
                return R.mipmap.live_zhubo_lv19;
            case 20:
                return R.mipmap.live_zhubo_lv20;
            case 21:
                return R.mipmap.live_zhubo_lv21;
            case 22:
                return R.mipmap.live_zhubo_lv22;
            case 23:
                return R.mipmap.live_zhubo_lv23;
            case 24:
                return R.mipmap.live_zhubo_lv24;
            case 25:
                return R.mipmap.live_zhubo_lv25;
            case 26:
                return R.mipmap.live_zhubo_lv26;
            case 27:
                return R.mipmap.live_zhubo_lv27;
            case 28:
                return R.mipmap.live_zhubo_lv28;
            case 29:
                return R.mipmap.live_zhubo_lv29;
            case 30:
                return R.mipmap.live_zhubo_lv30;
            case 31:
                return R.mipmap.live_zhubo_lv31;
            case 32:
                return R.mipmap.live_zhubo_lv32;
            case 33:
                return R.mipmap.live_zhubo_lv33;
            case 34:
                return R.mipmap.live_zhubo_lv34;
            case 35:
                return R.mipmap.live_zhubo_lv35;
            case 36:
                return R.mipmap.live_zhubo_lv36;
            case 37:
                return R.mipmap.live_zhubo_lv37;
            case 38:
                return R.mipmap.live_zhubo_lv38;
            case 39:
                return R.mipmap.live_zhubo_lv39;
            case 40:
                return R.mipmap.live_zhubo_lv40;
            case 41:
                return R.mipmap.live_zhubo_lv41;
            case 42:
                return R.mipmap.live_zhubo_lv42;
            case 43:
                return R.mipmap.live_zhubo_lv43;
            case 44:
                return R.mipmap.live_zhubo_lv44;
            case 45:
                return R.mipmap.live_zhubo_lv45;
            case 46:
                return R.mipmap.live_zhubo_lv46;
            case 47:
                return R.mipmap.live_zhubo_lv47;
            case 48:
                return R.mipmap.live_zhubo_lv48;
            case 49:
                return R.mipmap.live_zhubo_lv49;
            case 50:
                return R.mipmap.live_zhubo_lv50;
            default:
                // Unmatched values, including 0, negatives and anything above 50, map to a
                // separate lv0 image rather than to the level 1 image.
                return R.mipmap.live_zhubo_lv0;
        }
    }
    //获取x等级的用户等级图标资源
    public static int getDengjiLevelResource(int level) {
        // Exact-match table for the live_dengji image set, kept apart from the banded
        // getPhotoLevelIcon. It covers only levels 1 to 50, while getPhotoLevelIcon has distinct
        // bands up to 400.
        switch (level) {
            case 1:
                return R.mipmap.live_dengji_lv1;
            case 2:
                return R.mipmap.live_dengji_lv2;
            case 3:
                return R.mipmap.live_dengji_lv3;
            case 4:
                return R.mipmap.live_dengji_lv4;
            case 5:
                return R.mipmap.live_dengji_lv5;
            case 6:
                return R.mipmap.live_dengji_lv6;
            case 7:
                return R.mipmap.live_dengji_lv7;
            case 8:
                return R.mipmap.live_dengji_lv8;
            case 9:
                return R.mipmap.live_dengji_lv9;
            case 10:
                return R.mipmap.live_dengji_lv10;
            case 11:
                return R.mipmap.live_dengji_lv11;
            case 12:
                return R.mipmap.live_dengji_lv12;
            case 13:
                return R.mipmap.live_dengji_lv13;
            case 14:
                return R.mipmap.live_dengji_lv14;
            case 15:
                return R.mipmap.live_dengji_lv15;
            case 16:
                return R.mipmap.live_dengji_lv16;
            case 17:
                return R.mipmap.live_dengji_lv17;
            case 18:
                return R.mipmap.live_dengji_lv18;
            case 19:
                return R.mipmap.live_dengji_lv19;
            case 20:
                return R.mipmap.live_dengji_lv20;
            case 21:
                return R.mipmap.live_dengji_lv21;
            case 22:
                return R.mipmap.live_dengji_lv22;
            case 23:
                return R.mipmap.live_dengji_lv23;
            case 24:
                return R.mipmap.live_dengji_lv24;
            case 25:
                return R.mipmap.live_dengji_lv25;
            case 26:
                return R.mipmap.live_dengji_lv26;
            case 27:
                return R.mipmap.live_dengji_lv27;
            case 28:
                return R.mipmap.live_dengji_lv28;
            case 29:
                return R.mipmap.live_dengji_lv29;
            case 30:
                return R.mipmap.live_dengji_lv30;
            case 31:
                return R.mipmap.live_dengji_lv31;
            case 32:
                return R.mipmap.live_dengji_lv32;
            case 33:
                return R.mipmap.live_dengji_lv33;
            case 34:
                return R.mipmap.live_dengji_lv34;
            case 35:
                return R.mipmap.live_dengji_lv35;
            case 36:
                return R.mipmap.live_dengji_lv36;
            case 37:
                return R.mipmap.live_dengji_lv37;
            case 38:
                return R.mipmap.live_dengji_lv38;
            case 39:
                return R.mipmap.live_dengji_lv39;
            case 40:
                return R.mipmap.live_dengji_lv40;
            case 41:
                return R.mipmap.live_dengji_lv41;
            case 42:
                return R.mipmap.live_dengji_lv42;
            case 43:
                return R.mipmap.live_dengji_lv43;
            case 44:
                return R.mipmap.live_dengji_lv44;
            case 45:
                return R.mipmap.live_dengji_lv45;
            case 46:
                return R.mipmap.live_dengji_lv46;
            case 47:
                return R.mipmap.live_dengji_lv47;
            case 48:
                return R.mipmap.live_dengji_lv48;
            case 49:
                return R.mipmap.live_dengji_lv49;
            case 50:
                return R.mipmap.live_dengji_lv50;
            default:
                // As in getZhuboLevelResource, any unmatched level, such as 0 or 51, returns lv0.
                return R.mipmap.live_dengji_lv0;
        }
    }

}
