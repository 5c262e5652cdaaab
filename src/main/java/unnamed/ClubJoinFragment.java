/*
 * Joins a club from a loading screen, routes by the join way the server returns, and then closes
 * the hosting activity. initView reads CLUB_ID and an optional invite_user_id from the arguments
 * and posts the join request right away. Depending on the join way, handleJoinResult confirms the
 * join and posts refresh events, sets a result intent carrying the join way and amount, or opens
 * ClubApplyFragment with the club's questions. An error code also finishes the activity when one
 * is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestClubJoinRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWay;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubJoinFragment extends BaseFragment2 {
    private String clubId;
    private String inviterUserId;

    /**
     * Sets only CLUB_ID, so a fragment made this way sends no inviter.
     */
    public static ClubJoinFragment newInstance(String clubId) {
        Bundle bundle = new Bundle();
        bundle.putString("CLUB_ID", clubId);

        ClubJoinFragment fragment = new ClubJoinFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_loading, container, false);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        clubId = bundle.getString("CLUB_ID");
        inviterUserId = bundle.getString("invite_user_id");

        switchStatus(10001);

        JSONObject content = new JSONObject();
        try {
            content.put("club_id", clubId);
            // The inviter is sent only when it is non-empty; null or "" leaves the key out.
            if (!TextUtils.isEmpty(inviterUserId)) {
                content.put("inviter_user_id", inviterUserId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiCallback<InterestClubJoinRespEntity> callback = new ApiCallback<InterestClubJoinRespEntity>(InterestClubJoinRespEntity.class) {
            @Override
            public boolean onSuccess(InterestClubJoinRespEntity response) {
                return handleJoinResult(response);
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                if (getActivity() != null) {
                    // A failure closes the activity with no message and no result set here.
                    getActivity().finish();
                }
                return false;
            }
        };

        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.CLUB_JOIN, content, callback);
    }

    private boolean handleJoinResult(InterestClubJoinRespEntity response) {
        if (response != null && getActivity() != null) {
            // The server's join_way code is mapped to a ClubJoinWay before dispatch.
            switch (ClubJoinWay.fromCode(response.getJoinWay())) {
                // 直接加入成功
                case All:
                    // Posts a club-list refresh and a count event carrying 2 before showing the
                    // toast.
                    EventBus2.getDefault().post(new InterestClubMainChildFragment.RefreshEvent(true));
                    EventBus2.getDefault().post(new ClubEvents.ClubCountEvent(2));

                    ToastUtils3.show("加入成功");
                    break;

                // 需要审核（继续执行支付分支）
                case NeedChecked:
                    Intent data = new Intent();
                    data.putExtra("join_way", response.getJoinWay());
                    // Through the fall-through, the Pay branch's setResult replaces this one, so
                    // the returned intent carries both join_way and amount.
                    getActivity().setResult(Activity.RESULT_OK, data);

                // 需要支付
                case Pay:
                    Intent payData = new Intent();
                    payData.putExtra("join_way", response.getJoinWay());
                    payData.putExtra("amount", response.getAmount());
                    // The caller receives RESULT_OK with join_way and amount once the activity
                    // finishes below.
                    getActivity().setResult(Activity.RESULT_OK, payData);
                    break;

                // 答对题目
                case AnswerCorrectQuestion:
                    Bundle args = new Bundle();
                    args.putString("CLUB_ID", clubId);
                    args.putBoolean("CLUB_NEED_CORRECT", true);
                    // getQuestionList must return an ArrayList at runtime, or this cast throws
                    // ClassCastException.
                    args.putParcelableArrayList("CLUB_QUESTIONS", (ArrayList) response.getQuestionList());
                    ContainerActivity.start(getContext(), ClubApplyFragment.class, args);
                    break;

                case AnswerQuestionAndCheck:

                    args = new Bundle();
                    args.putString("CLUB_ID", clubId);
                    // Differs from AnswerCorrectQuestion only in CLUB_NEED_CORRECT being false.
                    args.putBoolean("CLUB_NEED_CORRECT", false);
                    args.putParcelableArrayList("CLUB_QUESTIONS", (ArrayList) response.getQuestionList());
                    ContainerActivity.start(getContext(), ClubApplyFragment.class, args);
                    break;

                case MemberRecommend:
                    ToastUtils3.show("需要会员推荐才能加入");
                    break;

            }
            // Every handled response closes this activity, even after starting ClubApplyFragment;
            // a null response or a detached fragment returns false without finishing it.
            getActivity().finish();
            return true;
        }

        return false;
    }

    private void submitEmptyAnswer() {
        JSONObject content = new JSONObject();
        try {
            // Posts an empty answer for the club; both callbacks return false and do nothing else.
            content.put("club_id", clubId).put("answer", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.CLUB_JOIN_ANSWER, content, new ApiCallback<BatchResult>(BatchResult.class) {
            @Override
            public boolean onSuccess(BatchResult response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }
}
