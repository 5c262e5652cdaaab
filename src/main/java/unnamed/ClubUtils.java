/*
 * Static helpers shared by the club screens: fragment argument bundles keyed by club id and role,
 * a fixed mapping between ClubJoinWay values and their row positions, a launcher for the topic
 * home screen, small JSON request bodies, keyboard hiding and a rounded tag background. The
 * join-way mapping is rebuilt on each call, and its keys must match the order of the rows in the
 * join-way screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;

import com.nordenex.hepaiandroidnew.module.club.ClubJoinWay;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubUtils {
    public static final String KEY_CLUB_ID = "club_id";
    public static final String KEY_CLUB_ROLE = "club_role";
    public static final String KEY_JOIN_WAY = "joinWay";   // 社群加入方式

    // 圈子角色
    public interface ClubRole2 {
        public final int ROLE_CODE_1 = 1;
        public final int ROLE_CODE_2 = 2;
        public final int ROLE_CODE_3 = 3;
    }

    /**
     * Row positions of the join ways; ClubJoinWayFragment uses a row's child position in its
     * container as this key.
     */
    private static final int WAY_ALL = 0;
    private static final int WAY_NEED_CHECKED = 1;
    private static final int WAY_MEMBER_RECOMMEND = 2;
    private static final int WAY_PAY = 3;
    private static final int WAY_ANSWER_CORRECT = 4;
    private static final int WAY_ANSWER_CHECK = 5;

    public static Bundle newArguments(String clubId, int role) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CLUB_ID, clubId);
        bundle.putInt(KEY_CLUB_ROLE, role);
        return bundle;
    }

    /**
     * The single string is stored as the club id, with role -1, the same value getClubRole returns
     * for null arguments.
     */
    public static Bundle newArguments(String traceId) {
        return newArguments(traceId, -1);
    }

    public static String getClubId(Bundle arguments) {
        return arguments != null ? arguments.getString(KEY_CLUB_ID) : null;
    }

    public static int getClubRole(Bundle arguments) {
        // A bundle without the role key yields 0 from Bundle.getInt, not -1; -1 comes only from
        // null arguments.
        return arguments != null ? arguments.getInt(KEY_CLUB_ROLE) : -1;
    }

    // 获取社群加入方式位置
    public static int getJoinWayIndex(ClubJoinWay joinWay) {
        // indexOfValue gives the position in key order; with keys 0 to 5 filled without gaps that
        // equals the key, e.g. Pay gives 3. A way not in the map, or null, gives -1.
        SparseArray<ClubJoinWay> array = buildJoinWayMap();
        return array.indexOfValue(joinWay);
    }

    // 根据位置获取社群加入方式
    public static ClubJoinWay getJoinWayByIndex(int index) {
        // Indexes outside 0 to 5, including -1, return null.
        return buildJoinWayMap().get(index);
    }

    private static SparseArray<ClubJoinWay> buildJoinWayMap() {
        SparseArray<ClubJoinWay> array = new SparseArray<>();
        array.put(WAY_ALL, ClubJoinWay.All);
        array.put(WAY_NEED_CHECKED, ClubJoinWay.NeedChecked);
        array.put(WAY_MEMBER_RECOMMEND, ClubJoinWay.MemberRecommend);
        array.put(WAY_PAY, ClubJoinWay.Pay);
        array.put(WAY_ANSWER_CORRECT, ClubJoinWay.AnswerCorrectQuestion);
        array.put(WAY_ANSWER_CHECK, ClubJoinWay.AnswerQuestionAndCheck);
        return array;
    }

    public static void startTopicHome(Context context, String clubId) {
        startTopicHome(context, clubId, null);
    }

    public static void startTopicHome(Context context, String clubId, String inviteUserId) {
        // The club id goes under "CLUB_ID", not KEY_CLUB_ID, inside a bundle in the "FRG_BUNDLE"
        // extra, with ClubMainFragment's class name under "FRG_NAME".
        Intent intent = new Intent(context, TopicHomeActivity.class);
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        args.putString("invite_user_id", inviteUserId);
        intent.putExtra("FRG_BUNDLE", args);
        intent.putExtra("FRG_NAME", ClubMainFragment.class.getName());
        // setFlags replaces any flags already set; CLEAR_TOP brings an existing TopicHomeActivity
        // in the task forward and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static JSONObject buildTargetUserJson(String clubId, String targetUserId, int type) {
        JSONObject json = new JSONObject();
        // A JSONException is only logged, so the object may come back partial; a null id leaves
        // its key out, since org.json removes a key put with null.
        try {
            json.put("club_id", clubId);
            json.put("target_user_id", targetUserId);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject buildMessageJson(String msgId, int msgType, int act, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_id", msgId);
            json.put("msg_type", msgType);
            json.put("act", act);
            // content is left out when it is null or empty.
            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token hides the keyboard whichever view has focus; the context
        // must be an Activity for the cast.
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    // 生成圆角纯色背景
    public static ShapeDrawable createTagDrawable(Context context, String color) {
        float cornerSize = DensityUtil.dp2px(context, 2);
        // Eight radii cover four corners, each with an x and a y radius, all 2dp.
        float[] radii = new float[8];
        for (int i = 0; i < radii.length; i++) {
            radii[i] = cornerSize;
        }
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        // 3dp of horizontal padding and none vertically.
        int padding = DensityUtil.dp2px(context, 3);
        shapeDrawable.setPadding(padding, 0, padding, 0);
        shapeDrawable.getPaint().setColor(TextHelper.parseColor(color));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;
    }

}
