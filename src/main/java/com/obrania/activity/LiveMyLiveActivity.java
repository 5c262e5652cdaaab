/*
 * Shows a live host's dashboard, with profile, counts, balances, and links to related screens.
 * loadLiveInfo fetches a `WalletInfoEntity` through `ConfigApi`, keeps it in `liveInfo`, and
 * bindLiveInfo renders it; every click goes through onClick, which needs `liveInfo` to be loaded.
 * Going live calls `HomeApi` and chooses what to do from the returned zbStatus, which is either
 * opening the live screen or sending the user to host authentication. Withdrawal is a chain of two
 * calls: `RefreshRequester` shows the amounts, a confirm calls showNotice (`WithdrawRequest`), and
 * confirming that notice reloads the info. Each network task is built on first use and reused, and
 * results from child screens and one event-bus code trigger a reload.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveRoomEntity;

import unnamed.AvatarTransform;
import unnamed.BalanceEntity;
import unnamed.RefreshRequester;
import unnamed.ConfirmDialog;
import unnamed.ImageLoader3;
import unnamed.ImageTransformation;
import unnamed.ImageUrlBuilder;
import unnamed.LevelIconUtils;
import unnamed.LiveApiUrls;
import unnamed.HomeApi;
import unnamed.ResponseCallback;
import unnamed.ResponseMessage;
import unnamed.Subscribe2;
import unnamed.ToastUtils3;
import unnamed.WalletInfoEntity;
import unnamed.ConfigApi;
import unnamed.WithdrawRequest;

public class LiveMyLiveActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout headLayout;
	private ImageView headImage;
	private TextView nameText;
	private TextView signText;
	private ImageView levelImage;
	private LinearLayout fansLayout;
	private LinearLayout focusLayout;
	private LinearLayout playBackLayout;
	private TextView fansCountText;
	private TextView focusCountText;
	private TextView playBackCountText;
	private TextView currentMoneyText;
	private TextView withdrawText;
	private TextView totalIncomeText;
	private TextView taxText;
	private TextView hasWithdrawText;
	private TextView incomeDetailText;
	private LinearLayout incomeDetailLayout;
	private LinearLayout myCoinLayout;
	private TextView myCoinText;
	private LinearLayout contributionLayout;
	private LinearLayout hostAuthLayout;
	private LinearLayout managerLayout;
	private TextView questionText;

	private ConfigApi liveInfoTask;
	/**
	 * The last non-null response from loadLiveInfo; it stays null until the first one arrives, and
	 * while it is null onClick does nothing but show a toast.
	 */
	private WalletInfoEntity liveInfo;
	private HomeApi startLiveTask;
	private ConfirmDialog authDialog;
	/**
	 * The tel from the most recent showAuthDialog call, read when that dialog is confirmed.
	 */
	private String authTel;
	private WithdrawRequest authTipTask;
	private ConfirmDialog noticeDialog;
	private RefreshRequester withdrawTask;
	private ConfirmDialog withdrawDialog;

	@Override protected void initData(Bundle savedInstanceState, String className) {
		setContentView(R.layout.activity_my_live);
	}

	@Override public void initView() {
		initToolbar();
		initViews();
	}

	@Override public void initListeners() {
	}

	@Override public void onClick(View view) {
		int id = view.getId();

		// This includes the toolbar start-live button, so nothing on the screen works until the
		// info has loaded once.
		if (this.liveInfo == null) {
			ToastUtils3.show(getString(R.string.live_network_erro));
		} else {

			// The room id comes in as a string; null or non-numeric text throws inside parseInt,
			// and roomId stays 0. Example: "123" gives 123, and "abc" gives 0.
			int roomId = 0;
			try {
				roomId = Integer.parseInt(liveInfo.getLiveRoomId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (id == R.id.txt_toolbar_right) {
				startLive();
			} else if (id == R.id.ll_my_live_head) {
				navigateTo(LiveHostLevelActivity.class);
			} else if (id == R.id.ll_my_live_fans) {
				Intent fansIntent = new Intent(this, LiveFansFocusActivity.class);
				// The same target screen gets 1 from the fans entry and 2 from the focus entry
				// below.
				fansIntent.putExtra("extra:live_fans_focus", 1);
				startActivity(fansIntent);
			} else if (id == R.id.ll_my_live_focus) {
				Intent focusIntent = (new Intent(this, LiveFansFocusActivity.class));
				focusIntent.putExtra("extra:live_fans_focus", 2);
				startActivity(focusIntent);
			} else if (id == R.id.ll_my_live_play_back) {
				// Request code 39 returns through onActivityResult, which reloads the info on
				// RESULT_OK.
				navigateForResult(LiveReplayListActivity.class, 39);
			} else if (id == R.id.txv_my_live_withdraw) {
				withdraw();
			} else if (id == R.id.ll_my_live_income_detail) {
				navigateTo(LiveIncomeDetailActivity.class);
			} else if (id == R.id.ll_my_live_my_coin) {
				Bundle bundle = new Bundle();
				bundle.putInt("live_from", 0);
				navigateWithBundle(LiveGoodsListActivity.class, bundle);
			} else if (id == R.id.ll_my_live_contribution) {
				// The contribution screen gets a room that carries only the parsed id and a user
				// id of "0".
				LiveRoomEntity room = new LiveRoomEntity();
				room.setId(roomId);
				room.setUserId("0");
				Intent contributionIntent = new Intent(this, LiveContributionActivity.class);
				contributionIntent.putExtra("extra:live_room_entity", room);
				contributionIntent.putExtra("extra:live_is_show_ben", false);
				this.startActivity(contributionIntent);
			} else if (id == R.id.ll_my_live_host_auth) {
				// zbStatus 1 opens the auth result screen and 0 shows a "pending review" toast;
				// any other value opens authentication for request code 24, adding the phone only
				// when it is non-empty.
				if (1 == liveInfo.getZbStatus()) {
					Intent intent = new Intent(this, LiveAuthResultActivity.class);
					intent.putExtra("live_auth_status", true);
					startActivity(intent);
				} else {
					if (liveInfo.getZbStatus() == 0) {
						ToastUtils3.show("主播认证审核中，请耐心等待！");
					} else {
						Intent authIntent = new Intent(this, LiveAuthActivity.class);
						if (!TextUtils.isEmpty(liveInfo.getPhone())) {
							authIntent.putExtra("extra:live_auth_tel", liveInfo.getPhone());
						}
						startActivityForResult(authIntent, 24);
					}
				}
			} else if (id == R.id.ll_my_live_manager) {
				Intent managerIntent = new Intent(this, LiveManagerActivity.class);
				// The parsed roomId, which may be 0, is passed on, and request code 22 reloads the
				// info on RESULT_OK.
				managerIntent.putExtra("extra:live_room_id", roomId);
				startActivityForResult(managerIntent, 22);
			} else if (id == R.id.txv_my_live_question) {
				Bundle bundle = new Bundle();
				bundle.putString("live_web_url", LiveApiUrls.myLiveHelp);
				navigateWithBundle(LiveCommonWebActivity.class, bundle);
			}
		}
	}

	private void initToolbar() {
		((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.live_my_live));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				onBackPressed();
			}
		});
		TextView rightText = (TextView) findViewById(R.id.txt_toolbar_right);
		rightText.setText(getString(R.string.live_my_live_start_live));
		rightText.setVisibility(View.VISIBLE);
		// The start-live button shares this activity's onClick, so it is also blocked until
		// `liveInfo` is set.
		rightText.setOnClickListener(this);
	}

	private void initViews() {
		headLayout = (LinearLayout) findViewById(R.id.ll_my_live_head);
		headImage = (ImageView) findViewById(R.id.img_live_my_live_head);
		nameText = (TextView) findViewById(R.id.txv_live_my_live_name);
		signText = (TextView) findViewById(R.id.txv_live_my_live_sign);
		levelImage = (ImageView) findViewById(R.id.img_my_live_zhub_level);
		fansLayout = (LinearLayout) findViewById(R.id.ll_my_live_fans);
		focusLayout = (LinearLayout) findViewById(R.id.ll_my_live_focus);
		playBackLayout = (LinearLayout) findViewById(R.id.ll_my_live_play_back);
		fansCountText = (TextView) findViewById(R.id.txv_my_live_fans);
		focusCountText = (TextView) findViewById(R.id.txv_my_live_focus);
		playBackCountText = (TextView) findViewById(R.id.txv_my_live_play_back);
		currentMoneyText = (TextView) findViewById(R.id.txv_my_live_current_money);
		withdrawText = (TextView) findViewById(R.id.txv_my_live_withdraw);
		totalIncomeText = (TextView) findViewById(R.id.txv_my_live_total_income);
		taxText = (TextView) findViewById(R.id.txv_my_live_tax);
		hasWithdrawText = (TextView) findViewById(R.id.txv_my_live_has_withdraw);
		incomeDetailLayout = (LinearLayout) findViewById(R.id.ll_my_live_income_detail);
		myCoinLayout = (LinearLayout) findViewById(R.id.ll_my_live_my_coin);
		myCoinText = (TextView) findViewById(R.id.txv_my_live_my_coin);
		contributionLayout = (LinearLayout) findViewById(R.id.ll_my_live_contribution);
		hostAuthLayout = (LinearLayout) findViewById(R.id.ll_my_live_host_auth);
		managerLayout = (LinearLayout) findViewById(R.id.ll_my_live_manager);
		questionText = (TextView) findViewById(R.id.txv_my_live_question);
		incomeDetailText = (TextView) findViewById(R.id.txv_my_live_my_income_detail);


		headLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		playBackLayout.setOnClickListener(this);
		incomeDetailLayout.setOnClickListener(this);
		myCoinLayout.setOnClickListener(this);
		contributionLayout.setOnClickListener(this);
		hostAuthLayout.setOnClickListener(this);
		managerLayout.setOnClickListener(this);
		questionText.setOnClickListener(this);

		// The first load starts here, during initView; initListeners adds nothing.
		loadLiveInfo();
	}

	public void loadLiveInfo() {
		// The task is built once, and each call only fetches again through it.
		if (this.liveInfoTask == null) {
			liveInfoTask = new ConfigApi(new ResponseCallback<WalletInfoEntity>(WalletInfoEntity.class) {
				@Override public boolean onSuccess(WalletInfoEntity data) {
					// When the activity is finishing, it returns before dismissing the loading
					// indicator.
					if (isFinishing()) return true;
					dismissLoading();
					// A null response keeps the previous `liveInfo` and leaves the views as they
					// were.
					if (null != data) {
						liveInfo = data;
						bindLiveInfo();
					}
					return false;
				}

				@Override public boolean onError(int code) {
					dismissLoading();
					return false;
				}
			});
		}
		liveInfoTask.fetchConfig();
		showLoading();
	}

	public void bindLiveInfo() {
		ImageLoader3.with(this).load(ImageUrlBuilder.build(liveInfo.getUserPic())).centerCrop().placeholder(R.mipmap.ic_head).transform(new ImageTransformation[]{new AvatarTransform(this)}).crossFade().into(headImage);

		nameText.setText(liveInfo.getUserNickname());
		signText.setText(liveInfo.getSigner());
		levelImage.setImageResource(LevelIconUtils.getDengjiLevelResource(liveInfo.getZbLevel()));
		// The exchange coin is converted with String.valueOf, while the other amounts below go
		// straight to format.
		currentMoneyText.setText(String.format(getString(R.string.live_my_live_money), String.valueOf(liveInfo.getExchangeCoin())));

		// Withdraw is clickable only when the exchange coin is above 0; at 0 the listener is
		// removed and the plain background is used, so withdraw() cannot be reached.
		if (liveInfo.getExchangeCoin() > 0) {
			withdrawText.setBackgroundResource(R.drawable.live_my_live_withdraw_press);
			withdrawText.setOnClickListener(this);
		} else {
			withdrawText.setOnClickListener(null);
			withdrawText.setBackgroundResource(R.drawable.live_my_live_withdraw);
		}
		totalIncomeText.setText(String.format(getString(R.string.live_my_live_money), liveInfo.getIncomeDiamondAmount()));
		taxText.setText(String.format(getString(R.string.live_my_live_money), liveInfo.getFreezeDiamondAmount()));
		hasWithdrawText.setText(String.format(getString(R.string.live_my_live_money), liveInfo.getExpendDiamondAmount()));
		playBackCountText.setText(liveInfo.getRecordNum());
		focusCountText.setText(liveInfo.getFocusNum());
		fansCountText.setText(liveInfo.getByFocusNum());
		incomeDetailText.setText(String.format(getString(R.string.live_my_live_income_detail), liveInfo.getIncome()));
		// The remaining coin is shown with a fixed unit suffix appended.
		myCoinText.setText(liveInfo.getCoinRest() + "播币");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 22, 23 and 39 reload only on RESULT_OK. Code 24 (authentication) reloads
		// on RESULT_OK after offering to go live, and it also reloads, without the dialog, when
		// the result code is 25.
		switch (requestCode) {
			case 22:
			case 23:
			case 39:
				if (resultCode == RESULT_OK) {
					loadLiveInfo();
				}
				break;
			case 24:
				if (resultCode == RESULT_OK) {
					showAuthFirstDialog();
					loadLiveInfo();
				} else if (resultCode == 25) {
					loadLiveInfo();
				}
				break;
		}
	}

	/**
	 * A new dialog is built on every call, and confirming it goes straight into the start-live
	 * request.
	 */
	private void showAuthFirstDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override public void onCancel() {

			}

			@Override public void onConfirm() {
				startLive();
			}
		});
		dialog.setConfirmText(getString(R.string.live_auth_live_go));
		dialog.show();
	}

	private void startLive() {
		if (startLiveTask == null) {
			startLiveTask = new HomeApi(new ResponseCallback<LiveRoomEntity>(LiveRoomEntity.class) {
				@Override public boolean onSuccess(LiveRoomEntity data) {
					if (isFinishing()) return true;
					dismissLoading();
					// zbStatus 1 opens the live screen with the returned room, and 3 asks for
					// authentication. Status 2 shows a failure toast and then asks for
					// authentication, and any other value shows a "pending review" toast.
					if (data.getZbStatus() == 1) {
						Bundle bundle = new Bundle();
						bundle.putParcelable("extra:live_room_entity", data);
						navigateWithBundle(LiveActivity.class, bundle);
					} else if (data.getZbStatus() == 3) {
						showAuthDialog(data.getPhone());
					} else if (data.getZbStatus() == 2) {
						ToastUtils3.show("认证失败,请重新认证");
						showAuthDialog(data.getPhone());
					} else {
						Toast.makeText(LiveMyLiveActivity.this, "主播认证审核中,请耐心等待!", Toast.LENGTH_SHORT).show();
					}
					return false;
				}

				@Override public boolean onError(int code) {
					// Unlike loadLiveInfo's error path, this one returns early when the activity
					// is finishing.
					if (isFinishing()) return true;
					dismissLoading();
					return false;
				}
			});
		}
		startLiveTask.fetchHome();
		showLoading();
	}

	/**
	 * The dialog is built on the first call only. Its listener uses the tel from the latest
	 * call.
	 */
	public void showAuthDialog(final String tel) {
		authTel = tel;
		if (authDialog == null) {
			authDialog = new ConfirmDialog(this, getString(R.string.dialog_title_warn), getString(R.string.live_auth_first));
			authDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override public void onCancel() {
				}

				@Override public void onConfirm() {
					startAuth(authTel);
				}
			});
			authDialog.setButtonText(getString(R.string.live_auth_go));
		}
		authDialog.show();
	}

	private void startAuth(String tel) {
		if (TextUtils.isEmpty(tel)) {
			// Both branches use request code 24, so the result comes back through the auth case in
			// onActivityResult.
			navigateForResult(LiveAuthActivity.class, 24);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("extra:live_auth_tel", tel);
			navigateForResultWithBundle(LiveAuthActivity.class, bundle, 24);
		}
	}

	/**
	 * Second step of a withdrawal, reached by confirming the amounts dialog from withdraw();
	 * confirming its message reloads the info.
	 */
	public void showNotice() {
		if (authTipTask == null) {
			authTipTask = new WithdrawRequest(new ResponseCallback<ResponseMessage>(ResponseMessage.class) {
				@Override public boolean onSuccess(ResponseMessage data) {
					if (isFinishing()) return true;
					dismissLoading();
					// The dialog is rebuilt from each non-null response, so it shows the
					// latest message.
					if (data != null) {
						noticeDialog = new ConfirmDialog(LiveMyLiveActivity.this, getString(R.string.dialog_title_warn), data.getMessage(), false);
						noticeDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
							@Override public void onCancel() {
							}

							@Override public void onConfirm() {
								loadLiveInfo();
							}
						});
						noticeDialog.setButtonText("我知道了");
					}
					// A null response shows the previously built dialog again, if one exists.
					if (noticeDialog != null) {
						noticeDialog.show();
					}
					return false;
				}

				@Override public boolean onError(int code) {
					dismissLoading();
					return false;
				}
			});
		}
		showLoading();
		authTipTask.fetchAmount();
	}

	/**
	 * First step of a withdrawal; this can only be reached when the exchange coin is above 0,
	 * because of the check in bindLiveInfo.
	 */
	public void withdraw() {
		if (withdrawTask == null) {
			withdrawTask = new RefreshRequester(new ResponseCallback<BalanceEntity>(BalanceEntity.class) {
				@Override public boolean onSuccess(BalanceEntity data) {
					if (isFinishing()) return true;
					dismissLoading();
					// The dialog is rebuilt from each non-null response, so it shows the
					// current amounts.
					if (data != null) {
						// The withdrawal amount and the frozen tax deposit go on separate lines,
						// joined by \r\n.
						String text = "本次提现金额为：" + data.getAmount() + "\r\n本次冻结的个人税押金为：" + data.getFreezeBalance();
						withdrawDialog = new ConfirmDialog(LiveMyLiveActivity.this, getString(R.string.dialog_title_warn), text, true);
						withdrawDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
							@Override public void onCancel() {
							}

							@Override public void onConfirm() {
								showNotice();
							}
						});
					}
					// A null response shows the previous amounts dialog again, if one exists.
					if (withdrawDialog != null) {
						withdrawDialog.show();
					}
					return false;
				}

				@Override public boolean onError(int code) {
					dismissLoading();
					return false;
				}
			});
		}
		showLoading();
		withdrawTask.requestRefresh();
	}

	@Subscribe2 public void onEventMainThread(Bundle event) {
		// A bundle without this key gives 0 and is ignored.
		int code = event.getInt("event_bus_code");
		if (65537 == code) {
			// The reload is posted to the view's queue, so it runs on the UI thread after the
			// current event has been handled.
			myCoinText.post(new Runnable() {
				@Override public void run() {
					loadLiveInfo();
				}
			});
		}
	}
}
