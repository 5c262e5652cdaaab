/*
 * Shows a user's profile card in a live room as a dialog fragment, then fills it with fuller data
 * fetched from the server. The host calls bind to supply the context, the user, the room and a
 * listener before the dialog is created. onCreateDialog inflates the layout, and initViews resets
 * each field to a placeholder, draws what the bound user already has, and starts loadUserInfo.
 * When the request succeeds, the fetched user replaces the bound one and the card is redrawn by
 * refreshHeader, fillDetails and updateActionVisibility. Taps go through onClick to the manage,
 * report, follow, home page and club actions, and several of them close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.model.LiveClickType;
import com.obrania.model.LiveRoomEntity;
import com.obrania.widget.GifView;
import com.obrania.widget.SexAgeView;

import java.util.HashMap;
import java.util.Map;

public class LiveUserInfoDialog extends DialogFragment implements View.OnClickListener {

	private Context context;
	private TextView manageText;
	private TextView reportText;
    private TextView nameText;
	private TextView idText;
	private TextView cityText;
	private TextView introduceText;
	private RelativeLayout wealthLayout;
	private RelativeLayout zhubLayout;
	private TextView wealthText;
	private TextView zhubText;
	private SexAgeView ageSexView;
	private ImageView headImage;
	/**
	 * Starts as the user passed to bind and is replaced by the server response in loadUserInfo.
	 * Most handlers read it and skip their work when it is null.
	 */
	private UserEntity userInfo;
	private LiveRoomEntity liveRoom;
	private ImageView closeImage;
	private TextView focusText;
	private TextView focusLine;
	private TextView clubText;
	private TextView clubLine;
	private TextView homeText;

	private TextView focusNumText;
	private TextView byFocusNumText;
	private TextView expendCoinText;
	private TextView incomeCoinText;
    /**
     * The three request objects are created on first use and reused afterwards, so each one keeps
     * a single callback tied to this fragment.
     */
    private UserInfoRequest userInfoLoader;
    private AttentRequest unfollowRequest;
    private AttentRequest followRequest;
    private UserInfoListener listener;
    private View manageLine;
    private GifView loadingView;


    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    /**
     * When true, updateActionVisibility makes the manage and report actions and the manage divider
     * invisible while keeping their space. It is read only there.
     */
    private boolean hideActions;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.customDialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_userinfo,null);

        initViews(dialogView);
		// Adds 10 dp of padding on the left and right and none on the top or bottom. UiUtil.dpToPx
		// converts the dp values to pixels.
		builder.setView(dialogView, UiUtil.dpToPx(getActivity(),10.0F),0,UiUtil.dpToPx(getActivity(),10.0F),0);
        AlertDialog dialog = builder.create();
        // The window animation is set after create(), because the dialog's window is obtained only
        // from the built dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopAnimScale;
        return dialog;
	}

    private void initViews(View v) {
        loadingView = (GifView) v.findViewById(R.id.loading_gv);
        manageText = (TextView) v.findViewById(R.id.txt_dialog_userinfo_manage);
        manageLine = v.findViewById(R.id.view_dialog_userinfo_manage_line);
        reportText = (TextView) v.findViewById(R.id.txt_dialog_userinfo_report);
        nameText = (TextView) v.findViewById(R.id.txt_dialog_userinfo_name);
        ageSexView = (SexAgeView) v.findViewById(R.id.txt_dialog_userinfo_age);
        idText = (TextView) v.findViewById(R.id.txt_dialog_userinfo_id);
        cityText = (TextView) v.findViewById(R.id.txt_dialog_userinfo_city);
        introduceText = (TextView) v.findViewById(R.id.txt_dialog_userinfo_introduce);
        wealthLayout = (RelativeLayout) v.findViewById(R.id.rl_caifu);
        wealthText = (TextView) v.findViewById(R.id.tv_caifu);
        zhubLayout = (RelativeLayout) v.findViewById(R.id.rl_zhub);
        zhubText = (TextView) v.findViewById(R.id.tv_zhub);
        headImage = (ImageView) v.findViewById(R.id.iv_dialog_userinfo_head);
        closeImage = (ImageView)v.findViewById(R.id.ib_dialog_userinfo_close);
        focusText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_focus);
        focusLine = (TextView)v.findViewById(R.id.txt_dialog_focus_line);
        clubText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_club);
		clubLine = (TextView)v.findViewById(R.id.txt_dialog_userinfo_line);
        homeText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_home);
        focusNumText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_focus_num);
        byFocusNumText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_by_focus_num);
        expendCoinText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_expend_coin);
        incomeCoinText = (TextView)v.findViewById(R.id.txt_dialog_userinfo_income_coin);


        headImage.setOnClickListener(this);
		manageText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
        focusText.setOnClickListener(this);
        homeText.setOnClickListener(this);
        clubText.setOnClickListener(this);
        v.findViewById(R.id.rl_close_blank).setOnClickListener(this);
        v.findViewById(R.id.tv_top_blank).setOnClickListener(this);

        // These are placeholders shown until the server answers: manage and report are hidden,
        // age/sex is hidden, the texts are blank and the follow counts are formatted with 0.
        manageText.setVisibility(View.GONE);
        manageLine.setVisibility(View.GONE);

        reportText.setVisibility(View.GONE);
        ageSexView.setVisibility(View.GONE);
        introduceText.setText("");
        cityText.setText("");

        focusText.setText("");
        focusNumText.setText(Html.fromHtml(getString(R.string.live_focus_num, 0)));
        byFocusNumText.setText(Html.fromHtml(getString(R.string.live_by_focus_num, 0)));
        expendCoinText.setText(getString(R.string.live_expend_coin));
        incomeCoinText.setText(getString(R.string.live_receive));

        // The level badges are INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift when fillDetails shows them.
        wealthLayout.setVisibility(View.INVISIBLE);
        zhubLayout.setVisibility(View.INVISIBLE);

        // Draws from the bound user first, so the name, id and avatar can appear before the
        // network request returns. updateActionVisibility then shows manage and report again as
        // far as its rules allow.
        refreshHeader();
        updateActionVisibility();
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The callback is built only once. Later calls reuse the same loader.
        if(userInfoLoader == null) {
            userInfoLoader = new UserInfoRequest(new ResponseCallback<UserEntity>(UserEntity.class) {
                @Override
                public boolean onSuccess(UserEntity response) {
                    // The result is dropped if the fragment is no longer attached, because
                    // getString and getResources throw after detach.
                    if(isAdded()) {
                        userInfo = response;
                        refreshHeader();
                        fillDetails();
                        updateActionVisibility();
                        hideLoading();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int errorCode) {
                    hideLoading();
                    return false;
                }
            });
        }
        // A request needs both the room and a bound user, since the target id comes from the bound
        // user. If either is null, no request is sent and the loading view is never shown.
        if(liveRoom != null && userInfo != null) {
            showLoading();
            userInfoLoader.sendTargetUser(liveRoom.getId(), liveRoom.getRoomId(), userInfo.getUserId());
        }
    }

	/**
	 * Branches on the clicked view's id. Any other id, which includes the close icon and the two
	 * blank areas, only dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {

		if (R.id.txt_dialog_userinfo_manage == v.getId()) {
			if(listener != null && userInfo != null) {
			    listener.onManageUser(userInfo);
            }
			dismiss();
		} else if (R.id.txt_dialog_userinfo_report == v.getId()) {
            if(userInfo != null) {
                Map<String, String> extra = new HashMap<>();
                // The report extras carry the session user's id as the reporter and the shown
                // user's id as the one reported.
                extra.put("extra:live_report_user", LiveManager.getInstance().getSession().getUserId());
                extra.put("extra:be_report_user", userInfo.getUserId());
                LiveManager.getInstance().dispatchClick(getActivity(), extra, LiveClickType.CLICK_USER_REPORT);
            }
			dismiss();
		} else if (R.id.txt_dialog_userinfo_focus == v.getId()) {
            if(userInfo != null) {
                // Tapping follow on one's own card shows a toast and sends no request.
                if (userInfo.getUserId().equals(LiveManager.getInstance().getSession().getUserId())) {
                    ToastUtils3.show("无法关注自己哦");
                } else {
                    toggleFollow();
                }
            }
		} else if (R.id.txt_dialog_userinfo_home == v.getId()) {
			// The home text and the avatar both open the home page and then close the dialog.
			openHomePage();
			dismiss();
		} else if (R.id.iv_dialog_userinfo_head == v.getId()) {
			openHomePage();
			dismiss();
		} else if (R.id.txt_dialog_userinfo_club == v.getId()) {
			if (userInfo != null) {
				Bundle extra = new Bundle();
				extra.putString("live_userid", userInfo.getUserId());
				// Passes a Bundle holding the shown user's id. The dialog stays open after this
				// tap.
				LiveManager.getInstance().dispatchClick(getActivity(),extra,LiveClickType.CLICK_MY_CLUB);
			}
		} else {
			dismiss();
		}
	}

	private void toggleFollow() {
        // Any hasAttend value other than 1 is treated as not followed, so the tap sends a follow,
        // while 1 sends an unfollow. On success the flag is set to 1 or 2 respectively, and
        // updateFollowState redraws the button.
        if(userInfo.getHasAttend() != 1) {
            if(followRequest == null) {
                followRequest = new AttentRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                    @Override
                    public boolean onSuccess(ApiResponse response) {
                    	if(isAdded()){
                            userInfo.setHasAttend(1);
                            updateFollowState(1);
                            // The listener is told only when the shown user's id matches
                            // liveRoom.getUserId().
                            if(userInfo.getUserId().equals(liveRoom.getUserId()) && listener != null) {
                                listener.onAnchorFollowChanged(true);
                            }
                            return false;
						}
                        return true;
                    }

                    @Override
                    public boolean onFailure(int errorCode) {
                        return false;
                    }
                });
            }
            followRequest.follow(userInfo.getUserId());
        } else {
            if(unfollowRequest == null) {
                unfollowRequest = new AttentRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                    @Override
                    public boolean onSuccess(ApiResponse response) {
                    	if(!isAdded()){
                            return true;
                        }else{
                            userInfo.setHasAttend(2);
                            updateFollowState(2);
                            if(userInfo.getUserId().equals(liveRoom.getUserId()) && listener != null) {
                                listener.onAnchorFollowChanged(false);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onFailure(int errorCode) {
                        return false;
                    }
                });
            }
            unfollowRequest.unfollow(userInfo.getUserId());
        }
    }

    /**
     * Must be called before the dialog is created, because initViews reads userInfo and liveRoom
     * right away and loadUserInfo sends nothing if either is null. The stored context is used for
     * loading the avatar in refreshHeader.
     */
    public void bind(Context context, UserEntity user, LiveRoomEntity room, UserInfoListener listener) {
        this.context = context;
        this.userInfo = user;
        this.liveRoom = room;
        this.listener = listener;
    }

	/**
	 * A value of 1 shows the cancel text in grey. Any other value shows an add-follow text in
	 * yellow, using a different string when the shown user is the room's user. Nothing is drawn
	 * once the fragment is detached.
	 */
	public void updateFollowState(int follow) {//1 关注
        if(isAdded()) {
            if(follow == 1) {
                focusText.setText(getString(R.string.live_attent_cancle));
                focusText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            } else {
                if(userInfo.getUserId().equals(liveRoom.getUserId())) {
                    focusText.setText(getString(R.string.dialog_add_focus_liver));
                } else {
                    focusText.setText(getString(R.string.dialog_add_focus));
                }
                focusText.setTextColor(getResources().getColor(R.color.yellow));
            }
        }
	}

	/** 刷新头像 */
	public void refreshHeader() {
		// Needs the fragment attached, a user and a context. The avatar is loaded through
		// ImageLoader3 with a center crop, a cross-fade and AvatarTransform.
		if(isAdded() && userInfo != null && context != null) {
            ImageLoader3.with(context).load(userInfo.getPortrait())
					.centerCrop()
					.crossFade()
					.transform(new AvatarTransform(context))
					.into(headImage);

			// An empty nickname leaves the earlier name text in place instead of clearing it.
			if(!TextUtils.isEmpty(userInfo.getNickname())){
				nameText.setText(userInfo.getNickname());
			}
			// For example, a user id of 123 shows "ID:123", and an empty id shows just "ID:".
			if(!TextUtils.isEmpty(userInfo.getUserId())) {
				idText.setText(("ID:") + userInfo.getUserId());
			} else {
				idText.setText(("ID:"));
			}
			// The club entry and its divider are made visible only here, for the room's own user.
			// Nothing in this class hides them again.
			if(userInfo.getUserId().equals(liveRoom.getUserId())){
				clubText.setVisibility(View.VISIBLE);
				clubLine.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Called only after a successful load has confirmed the fragment is attached, so getString and
     * the resources are available.
     */
    private void fillDetails() {
        ageSexView.setVisibility(View.VISIBLE);
        ageSexView.setAge(userInfo.getAge());
        ageSexView.setSex(userInfo.getSex());

        // An empty city falls back to a fixed string resource.
        if(TextUtils.isEmpty(userInfo.getCity())) {
            cityText.setText(getString(R.string.live_fire_star));
        } else {
            cityText.setText(userInfo.getCity());
        }
        introduceText.setVisibility(View.VISIBLE);
        // An empty signature leaves the blank text that initViews set.
        if(!TextUtils.isEmpty(userInfo.getSigner())){
            introduceText.setText(userInfo.getSigner());
        }
        //关注
        focusNumText.setText(Html.fromHtml(getString(R.string.live_focus_num, userInfo.getFocusNum())));
        byFocusNumText.setText(Html.fromHtml(getString(R.string.live_by_focus_num, userInfo.getByFocusNum())));
        // Each coin line joins the label resource with the raw value, with no separator added.
        expendCoinText.setText(getString(R.string.live_expend_coin)+userInfo.getExpendCoin());
        incomeCoinText.setText(getString(R.string.live_receive)+userInfo.getIncomeCoin());

        // The follow button's state comes from the fetched hasAttend.
        updateFollowState(userInfo.getHasAttend());
        // Each level badge takes its background from LevelIconUtils by level number and shows the
        // number itself as text.
        wealthLayout.setBackgroundResource(LevelIconUtils.getCaifuLevelIcon(userInfo.getLevel()));
        wealthLayout.setVisibility(View.VISIBLE);
        wealthText.setText(String.valueOf(userInfo.getLevel()));
        zhubLayout.setVisibility(View.VISIBLE);
        zhubLayout.setBackgroundResource(LevelIconUtils.getZhuboLevelIcon(userInfo.getZbLevel()));
        zhubText.setText(String.valueOf(userInfo.getZbLevel()));
    }

    /**
     * Starts with manage, its divider and report visible, then hides them by rule. On one's own
     * card all three are hidden whatever the role. On other cards manage stays only when the role
     * is 1 or 2 and not role 1 with a target role of 1 or 2, while report stays on every other
     * card. For example, role 2 keeps manage, but role 1 with target role 2 hides it.
     */
    public void updateActionVisibility() {
        manageText.setVisibility(View.VISIBLE);
        manageLine.setVisibility(View.VISIBLE);
        reportText.setVisibility(View.VISIBLE);

        UserEntity session = LiveManager.getInstance().getSession();
        if(userInfo !=null && (userInfo.getUserRole() == 1 || userInfo.getUserRole() == 2)) {

            if(session != null && session.getUserId().equals(userInfo.getUserId())){
                //自己
                manageText.setVisibility(View.GONE);
                manageLine.setVisibility(View.GONE);
                reportText.setVisibility(View.GONE);
            }else if(userInfo.getUserRole() == 1 && (userInfo.getTargetUserRole() == 1 || userInfo.getTargetUserRole() == 2)) {
                manageText.setVisibility(View.GONE);
                manageLine.setVisibility(View.GONE);
            }
        }else{
            if(session != null && userInfo != null && session.getUserId().equals(userInfo.getUserId())){
                //自己
                manageText.setVisibility(View.GONE);
                manageLine.setVisibility(View.GONE);
                reportText.setVisibility(View.GONE);
            }else{
                manageText.setVisibility(View.GONE);
                manageLine.setVisibility(View.GONE);
            }
        }

        // Home and follow are shown in both cases. Only the divider before follow depends on
        // whether the card is one's own.
        if(session != null && userInfo != null && session.getUserId().equals(userInfo.getUserId())){
            homeText.setVisibility(View.VISIBLE);
            focusText.setVisibility(View.VISIBLE);
            focusLine.setVisibility(View.GONE);
        }else{
            homeText.setVisibility(View.VISIBLE);
            focusText.setVisibility(View.VISIBLE);
            focusLine.setVisibility(View.VISIBLE);
        }

        // Applied last so it overrides every rule above, and INVISIBLE keeps the hidden views'
        // space.
        if(hideActions) {
            manageText.setVisibility(View.INVISIBLE);
            reportText.setVisibility(View.INVISIBLE);
            manageLine.setVisibility(View.INVISIBLE);
        }
    }

    /** 去个人主页 */
    public void openHomePage() {
        if(userInfo != null) {
            UserNavigator.reportLiveHomeClick(getActivity(), userInfo.getUserId());
        }
    }

    /**
     * Returns false before onCreateDialog has run, because getDialog() is null then.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    /**
     * onManageUser is called from the manage tap before dismiss. onAnchorFollowChanged is called
     * after a successful follow or unfollow of the room's user, with true for a follow.
     */
    public interface UserInfoListener {
        void onUserSelected(UserEntity userEntity);
        void onManageUser(UserEntity userEntity);
        void onUserUpdated(UserEntity userEntity);

        void onAnchorFollowChanged(boolean toFollow);
    }
}
