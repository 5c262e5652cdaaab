/*
 * Converts between the display labels held in the app's string-array resources and the codes
 * stored for pay type, sex, meeting options, game level, sport strength, trip type and trip
 * consumption. Every method except isDigits reads its array afresh through MyApplication's
 * resources. Label-to-code methods build a throwaway HashMap keyed by label. Code-to-label methods
 * check the code and then index the array. Codes mostly equal the label's array index;
 * getMeetingPeopleNumberCode, parseSpecialPeopleNumber and the trip-type pair differ.
 */
package unnamed;

import android.text.TextUtils;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;

import java.util.HashMap;

/**
 * 字符串与代号互转util
 */
public class OptionCodeUtils {

    /**
     * Only the first three labels are mapped, and any further entries are ignored; if two labels
     * repeat, the later index wins. For example, pay equal to items[1] returns 1. A label not in
     * the map makes get return null, and unboxing it throws NullPointerException.
     */
    public static int getPayTypeCode(String pay) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.PayType);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), 0);
            } else if (i == 1) {
                map.put(items[i].toString(), 1);
            } else if (i == 2) {
                map.put(items[i].toString(), 2);
            }
        }

        return map.get(pay).intValue();
    }
    /**
     * Same pattern for the Sex array: the labels at indices 0 to 2 map to their index, and an
     * unknown label throws NullPointerException on unboxing.
     */
    public static int getSexCode(String sex) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.Sex);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), 0);
            } else if (i == 1) {
                map.put(items[i].toString(), 1);
            } else if (i == 2) {
                map.put(items[i].toString(), 2);
            }
        }

        return map.get(sex).intValue();
    }


    /**
     * Maps the first four MeetingPeople labels to 0 to 3; an unknown label fails on unboxing just
     * as above.
     */
    public static int getMeetingPeopleCode(String meetingPeople) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.MeetingPeople);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), 0);
            } else if (i == 1) {
                map.put(items[i].toString(), 1);
            } else if (i == 2) {
                map.put(items[i].toString(), 2);
            } else if (i == 3) {
                map.put(items[i].toString(), 3);
            }
        }

        return map.get(meetingPeople).intValue();
    }

    /**
     * Only two labels are mapped, to 0 and 1.
     */
    public static int getMeetingPickUpCode(String meetingPickUp) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.MeetingPickUp);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), 0);
            } else if (i == 1) {
                map.put(items[i].toString(), 1);
            }
        }

        return map.get(meetingPickUp).intValue();
    }
    /**
     * The first label maps to 1 (one person) and the second to 0 (many), as a meeting's man_num
     * codes them.
     */
    public static int getMeetingPeopleNumberCode(String peopleNumber){
        // As with the other int lookups, a label outside the first two entries makes the unboxing
        // throw.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.MeetingPeopleNumber);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), 1);
            } else if (i == 1) {
                map.put(items[i].toString(), 0);
            }
        }
        return map.get(peopleNumber).intValue();
    }
    /**
     * Matches str against only the last four PeopleNumber entries, and any other input returns
     * -100.
     */
    public static int parseSpecialPeopleNumber(String str){
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.PeopleNumber);
        // The loop visits exactly the last four indices from the end, so the array needs at least
        // four entries or the index goes negative and throws. With 12 entries: items[11] gives -3,
        // items[10] gives -2, items[9] gives -1 and items[8] gives -500. A null str equals none of
        // them under TextUtils.equals and yields -100.
        for (int i = items.length - 1; i >= items.length - 4; i--) {
            if(i == items.length - 4) {
                if(TextUtils.equals(items[i].toString(), str)){
                    return - 500;
                }
            } else if(i == items.length - 3){
                if(TextUtils.equals(items[i].toString(), str)){
                    return - 1;
                }
            } else if (i == items.length - 2) {
                if(TextUtils.equals(items[i].toString(), str)){
                    return - 2;
                }
            }else if( i== items.length - 1){
                if(TextUtils.equals(items[i].toString(), str)){
                    return - 3;
                }
            }
        }
        return - 100;
    }
    /**
     * Returns the code as a string, "0" to "2", for the first three GameLevel labels, and null for
     * any other label instead of throwing.
     */
    public static String getGameLevelCode(String gameLevel){
        HashMap<String, String> map = new HashMap<String, String>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.GameLevel);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), "0");
            } else if (i == 1) {
                map.put(items[i].toString(), "1");
            } else if (i == 2) {
                map.put(items[i].toString(), "2");
            }
        }
        return map.get(gameLevel);
    }
    /**
     * Returns "" unless the code is non-empty, all digits and below the array length. Because only
     * digits pass, negative codes never reach the array. The loop simply picks items[cod]; for
     * example, "1" gives items[1]. A digit string too large for an int makes parseInt throw
     * NumberFormatException.
     */
    public static String getGameLevelName(String gameLevelCode){
        String gameLevel = "";
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.GameLevel);
        if(!TextUtils.isEmpty(gameLevelCode) && isDigits(gameLevelCode)){
            int cod = Integer.parseInt(gameLevelCode);
            if(cod < items.length) {
                for (int i = 0; i < items.length; i++) {
                    if (i == cod) {
                        gameLevel = items[i].toString();
                        break;
                    }
                }

            }
        }
        return gameLevel;
    }
    /**
     * Same scheme as getGameLevelCode over the SportStrength array, returning null for an unknown
     * label.
     */
    public static String getSportStrengthCode(String sportStrength){
        HashMap<String, String> map = new HashMap<String, String>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.SportStrength);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), "0");
            } else if (i == 1) {
                map.put(items[i].toString(), "1");
            } else if (i == 2) {
                map.put(items[i].toString(), "2");
            }
        }
        return map.get(sportStrength);
    }
    /**
     * Unlike the other name lookups there is no digit check here, so the code must parse with
     * Integer.parseInt and must not be negative. Only codes below the array length are used as an
     * index, and an empty code gives "".
     */
    public static String getSportStrengthName(String sportStrengthCode){
        String sportStrength = "";
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.SportStrength);
        if(!TextUtils.isEmpty(sportStrengthCode)){
            int cod = Integer.parseInt(sportStrengthCode);
            if(cod < items.length) {
                sportStrength = items[cod].toString();
            }
        }
        return sportStrength;
    }
    /**
     * The array supplies only the upper bound for the code; the returned text comes from the fixed
     * table below, which covers codes 0 to 8. For example, "7" gives 公交 as long as the array has
     * more than seven entries. A code that passes the bound but has no branch leaves "".
     */
    public static String getTripTypeName(String tripTypeCode){
        String tripType = "";
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.TripType);
        if(!TextUtils.isEmpty(tripTypeCode) && isDigits(tripTypeCode)){
            int cod = Integer.parseInt(tripTypeCode);
            if(cod < items.length) {
                for (int i = 0; i < items.length; i++) {
                    if (i == cod) {
                        if(i == 0){
                            tripType = "徒步";
                        }else if(i == 1){
                            tripType = "自行车";
                        }else if(i == 2){
                            tripType = "自驾";
                        }else if(i == 3){
                            tripType = "飞机";
                        }else if(i == 4){
                            tripType = "火车";
                        }else if(i == 5){
                            tripType = "轮船";
                        }else if(i == 6){
                            tripType = "其他";
                        }else if(i == 7){
                            tripType ="公交";
                        }else if(i == 8){
                            tripType ="大巴";
                        }
                        break;
                    }
                }

            }
        }
        return tripType;
    }
    /**
     * Accepts any character Character.isDigit counts as a digit. An empty string returns true,
     * which is why callers test TextUtils.isEmpty first.
     */
    public static boolean isDigits(String phoneNumber) {
        for (int i = 0; i < phoneNumber.length(); i++) {
            if (!Character.isDigit(phoneNumber.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * The array order differs from the code order. Index 0 gives "0", 1 gives "1", 2 gives "7", 3
     * gives "8", and indices 4 to 8 give "2" to "6". So the label at index 2 becomes "7", which
     * getTripTypeName turns into the text 公交. An unknown label returns null.
     */
    public static String getTripTypeCode(String tripTypeStr){
        HashMap<String, String> map = new HashMap<String, String>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.TripType);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), "0");
            } else if (i == 1) {
                map.put(items[i].toString(), "1");
            } else if (i == 2) {
                map.put(items[i].toString(), "7");
            } else if (i == 3) {
                map.put(items[i].toString(), "8");
            } else if (i == 4) {
                map.put(items[i].toString(), "2");
            } else if (i == 5) {
                map.put(items[i].toString(), "3");
            } else if (i == 6) {
                map.put(items[i].toString(), "4");
            } else if (i == 7) {
                map.put(items[i].toString(), "5");
            } else if (i == 8) {
                map.put(items[i].toString(), "6");
            }
        }
        return map.get(tripTypeStr);
    }
    /**
     * Same checks as getGameLevelName: only a non-empty all-digit code below the array length
     * returns items[cod], otherwise "".
     */
    public static String getTripConsumeName(String tripConsumeCode){
        String tripConsume = "";
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.TripConsumeType);
        if(!TextUtils.isEmpty(tripConsumeCode) && isDigits(tripConsumeCode)){
            int cod = Integer.parseInt(tripConsumeCode);
            if(cod < items.length) {
                for (int i = 0; i < items.length; i++) {
                    if (i == cod) {
                        tripConsume = items[i].toString();
                        break;
                    }
                }

            }
        }
        return tripConsume;
    }
    /**
     * Maps the first three TripConsumeType labels to "0" to "2", and returns null for any other
     * label.
     */
    public static String getTripConsumeCode(String tripConsumeStr){
        HashMap<String, String> map = new HashMap<String, String>();
        CharSequence[] items = MyApplication.getInstance().getResources().getTextArray(R.array.TripConsumeType);
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                map.put(items[i].toString(), "0");
            } else if (i == 1) {
                map.put(items[i].toString(), "1");
            } else if (i == 2) {
                map.put(items[i].toString(), "2");
            }
        }
        return map.get(tripConsumeStr);
    }

}
