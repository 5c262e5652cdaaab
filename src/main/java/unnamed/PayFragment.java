/*
 * Runs one payment from start to finish and broadcasts its outcome. The pay info and pay id come
 * from the fragment arguments, and the available methods are loaded from the server. The user
 * picks a method in a pay popup or a method select popup, and a password is verified first when
 * one is entered. An RSA-encrypted order is then submitted to the method's pay URL, and the
 * payment is started through the Alipay SDK, through the WeChat SDK, or finished at once for types
 * 3 and 5. Alipay and WeChat results are reported back to the server before being broadcast.
 * mPayType, mSelectedMethod, mPayResult, mCancelOnDismiss and mRequest are shared by all of these
 * callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.PayInfoRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;
import com.nordenex.hepaiandroidnew.utils.bus.event.EventPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.PublicKey;
import java.util.Map;

import org.json.JSONObject;

public class PayFragment extends BaseFragment2 {
	/**
	 * These hold the same values as the literal result codes 1 and 2 that the handler and the
	 * failure paths pass to EventPayResult.
	 */
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_FAILURE = 2;
	public PayMethodEntity mSelectedMethod;
	/**
	 * Set by the popup listeners before any order is made, and startPay switches on it. It stays 0
	 * until a method is chosen, so failures before that point broadcast pay type 0.
	 */
	public int mPayType;
	private LinearLayout mContentLayout;
	/**
	 * Kept once loaded so that the method select popup and retry dialogs can reopen the pay popup
	 * with the same list.
	 */
	private PayMethodsEntity mPayMethods;
	private PayInfoRespEntity mPayInfo;
	/**
	 * Both popups are created on first use and then reused, so their listeners are attached only
	 * once.
	 */
	private PayMethodPopup mPayPopup;
	private PayMethodSelectPopup mMethodSelectPopup;
	private IWXAPI mWxApi;
	/**
	 * Holds the most recent request made through HttpHelper.request, and each new request replaces
	 * it. onDestroy cancels only this one; the load in loadPayMethods goes through HttpHelper.send
	 * and is not kept here.
	 */
	private Request mRequest;
	// true while the pay popup is shown and the user has not acted yet
	private boolean mCancelOnDismiss;
	/**
	 * Copied into every broadcast so that receivers can match a result to the payment they
	 * started.
	 */
	private String mPayId;
	/**
	 * Filled in two steps: startPay sets pay type, order id and trade type, then the Alipay
	 * handler or the WeChat event adds the result before reportPayResult sends it.
	 */
	private PayResultEntity mPayResult = new PayResultEntity();
	/**
	 * Cleared once onPay starts creating an order, and canGoBack returns it.
	 */
	private boolean mCanGoBack = true;

	// receives the Alipay result map from the pay thread
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// A message that arrives after the fragment has lost its activity is dropped without
			// reporting.
			if (!ObjectUtils.isNull(message) && !ObjectUtils.isNull(PayFragment.this.getActivity())) {
				PayResult payResult = new PayResult((Map) message.obj);
				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				// "9000" maps to 1 and "6001" maps to 3. Anything else, including a null status,
				// maps to 2, because TextUtils.equals returns false for null.
				int result = TextUtils.equals(resultStatus, "9000") ? 1 : TextUtils.equals(resultStatus, "6001") ? 3 : 2;
				PayFragment.this.mPayResult.setMemo(memo);
				PayFragment.this.mPayResult.setResult(result);
				// The result is not broadcast here: reportPayResult sends it to the server first
				// and broadcasts what the server returns.
				PayFragment.this.reportPayResult(PayFragment.this.mPayResult);
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		// This registration is what delivers WxPayResultEvent to onEvent. It is paired with the
		// unregister call in onDestroy.
		AppEventBus.getInstance().register(this);
		// Without arguments mPayInfo stays null, and checkPayInfo then ends the flow with result
		// 2.
		if (!ObjectUtils.isNull(getArguments())) {
			mPayInfo = (PayInfoRespEntity) getArguments().getParcelable("EXTRA_PRODUCT_INFO");
			mPayId = getArguments().getString("EXTRA_PAY_ID");
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return inflater.inflate(R.layout.fragment_hep_pay, null);
	}

	@Override
	protected void initView(View view, @Nullable Bundle bundle) {
		mContentLayout = (LinearLayout) view.findViewById(R.id.lin_content);
		// initView runs after onCreate has read the arguments, so the flow can start here.
		checkPayInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppEventBus.getInstance().unregister(this);
		if (ObjectUtils.isNotNull(mRequest)) {
			mRequest.cancel();
		}
	}

	@EventSubscriber
	public void onEvent(WxPayResultEvent event) {
		if (ObjectUtils.isNotNull(event)) {
			mPayResult.setResult(event.getResult());
			reportPayResult(mPayResult);
		} else {
			sendPayResult(new EventPayResult(mPayType, 2));
			finishActivity();
		}
	}

	@Override
	public boolean canGoBack() {
		return mCanGoBack;
	}

	private void checkPayInfo() {
		if (ObjectUtils.isNull(mPayInfo)) {
			sendPayResult(new EventPayResult(mPayType, 2));
			finishActivity();
		} else {
			// Status 10001 is set before each request and 10006 once its response arrives, on
			// every path; keep these paired when adding requests.
			switchStatus(10001);
			loadPayMethods();
		}
	}

	private void loadPayMethods() {
		if (NetworkUtils.isConnected(getContext())) {
			JSONObject object = new JSONObject();
			try {
				object.put("trade_type", mPayInfo.getTradeType());
				object.put("data", mPayInfo.getTradeListData());
			} catch (Exception e) {}
			// Uses HttpHelper.send, so this request is not stored in mRequest and is not cancelled
			// in onDestroy.
			HttpHelper.send(ApiConfig.Url.GET_PAY_METHODS, object.toString(), new JsonCallback<PayMethodsEntity>(PayMethodsEntity.class) {
				@Override
				public boolean onSuccess(PayMethodsEntity payMethods) {
					PayFragment.this.switchStatus(10006);
					PayFragment.this.onPayMethodsLoaded(payMethods);
					return true;
				}

				@Override
				public boolean onFailure(int code) {
					PayFragment.this.switchStatus(10006);
					PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 2));
					PayFragment.this.finishActivity();
					return false;
				}
			});
		} else {
			// finish() does not detach the fragment at once, so sendPayResult still finds the
			// activity when it runs after this call.
			finishActivity();
			sendPayResult(new EventPayResult(mPayType, 8));
			ToastUtils.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
		}
	}

	/**
	 * The parameter shadows the field, so the assignment below needs this.
	 */
	private void onPayMethodsLoaded(PayMethodsEntity mPayMethods) {
		if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(mPayMethods)) {
			this.mPayMethods = mPayMethods;
			// Passes no selected method, so the popup starts without a preselected choice from
			// this fragment.
			showPayPopup(mPayMethods, null);
		} else {
			sendPayResult(new EventPayResult(mPayType, 2));
			finishActivity();
		}
	}

	private void showSetPasswordDialog(PayMethodEntity payMethod) {
		ConfirmDialog dialog = new ConfirmDialog("\u4e3a\u4fdd\u8bc1\u60a8\u7684\u8d44\u91d1\u5b89\u5168\uff0c\u8bf7\u5148\u8bbe\u7f6e\u5b89\u5168\u5bc6\u7801\uff0c\n\u7528\u4e8e\u652f\u4ed8\u548c\u63d0\u73b0");
		dialog.setOnPositiveClickListener(new ConfirmDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface di) {
				PayFragment.this.openSetPassword();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface di) {
				PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 10));
				PayFragment.this.finishActivity();
			}
		});
		dialog.show(getChildFragmentManager());
	}

	private void openSetPassword() {
		FragmentActivity activity = getActivity();
		if (!ObjectUtils.isNull(activity)) {
			Intent intent = new Intent(activity, AccountMainActivity.class);
			intent.putExtra("FRG_BUNDLE", new Bundle());
			intent.putExtra("FRG_NAME", SetPaymentPasswordFragment.class.getName());
			startActivity(intent);
			getActivity().finish();
		}
	}

	private void showPayPopup(PayMethodsEntity payMethods, PayMethodEntity selectedMethod) {
		if (mPayPopup == null) {
			mPayPopup = new PayMethodPopup(getActivity());
			mPayPopup.setOnPayMethodListener(new PayMethodPopup.OnPayMethodListener() {
				@Override
				public void onChangeMethod(int payType, PayMethodEntity payMethod) {
					// Acts only when more than one method exists, and it relies on mPayMethods
					// being set, which onPayMethodsLoaded does before the popup is first shown.
					if (!ObjectUtils.isNull(payMethod) && !ObjectUtils.isNull(PayFragment.this.getActivity()) && ObjectUtils.isNotNull(PayFragment.this.mPayMethods.getPayMethods()) && PayFragment.this.mPayMethods.getPayMethods().size() > 1) {
						PayFragment.this.mPayType = payType;
						PayFragment.this.mSelectedMethod = payMethod;
						PayFragment.this.showMethodSelectPopup(PayFragment.this.mPayMethods, 2);
						// Cleared before dismiss(), because the dismiss listener would otherwise
						// treat this switch as a cancel and finish the activity.
						PayFragment.this.mCancelOnDismiss = false;
						PayFragment.this.mPayPopup.dismiss();
					}
				}

				@Override
				public void onPay(int payType, PayMethodEntity payMethod) {
					if (!ObjectUtils.isNull(payMethod) && !ObjectUtils.isNull(PayFragment.this.getActivity())) {
						// club account balance is lower than the amount to pay
						if (payMethod.getPayType() == 5 && payMethod.getBalance() < PayFragment.this.mPayInfo.getPrice()) {
							PayFragment.this.showBalanceInsufficientDialog();
						} else {
							PayFragment.this.mPayType = payType;
							PayFragment.this.mSelectedMethod = payMethod;
							PayFragment.this.mCanGoBack = false;
							// This path uses no password, so an empty string is sent as pay_pass.
							PayFragment.this.createOrder(payMethod, "");
							PayFragment.this.mCancelOnDismiss = false;
							PayFragment.this.mPayPopup.dismiss();
						}
					}
				}

				@Override
				public void onCancel() {}
			});
			mPayPopup.setOnPasswordInputListener(new PayMethodPopup.OnPasswordInputListener() {
				@Override
				public void onPasswordInput(String password, int payType, PayMethodEntity payMethod) {
					// The popup is not dismissed here; it stays up while verifyPassword runs, and
					// the retry dialogs reopen it with a cleared field.
					if (!ObjectUtils.isNull(payMethod) && !ObjectUtils.isNull(PayFragment.this.getActivity())) {
						if (payMethod.getPayType() == 5 && payMethod.getBalance() < PayFragment.this.mPayInfo.getPrice()) {
							PayFragment.this.showBalanceInsufficientDialog();
						} else {
							PayFragment.this.mPayType = payType;
							PayFragment.this.mSelectedMethod = payMethod;
							PayFragment.this.mCancelOnDismiss = false;
							PayFragment.this.verifyPassword(password, payMethod);
						}
					}
				}
			});
			mPayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// True only when the popup closes without a change, pay or password action,
					// which is broadcast as result 3.
					if (PayFragment.this.mCancelOnDismiss) {
						PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 3));
						PayFragment.this.finishActivity();
					}
				}
			});
		}
		// Reset on every show, so each new display again treats a plain dismiss as a cancel.
		mCancelOnDismiss = true;
		mPayPopup.setData(payMethods, mPayInfo, selectedMethod);
		mPayPopup.showAtLocation(mContentLayout, Gravity.TOP, 0, -1);
	}

	private void showBalanceInsufficientDialog() {
		if (!ObjectUtils.isNull(getActivity())) {
			PromptDialog dialog = new PromptDialog("\u4ff1\u4e50\u90e8\u8d26\u6237\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u66f4\u6362\u652f\u4ed8\u65b9\u5f0f");
			dialog.setButtonText("\u786e\u5b9a");
			dialog.show(getChildFragmentManager());
		}
	}

	// mode 2: return to the pay popup after a method is chosen
	private void showMethodSelectPopup(PayMethodsEntity payMethods, int mode) {
		if (mMethodSelectPopup == null) {
			mMethodSelectPopup = new PayMethodSelectPopup(getActivity());
			mMethodSelectPopup.setOnMethodSelectedListener(new PayMethodSelectPopup.OnMethodSelectedListener() {
				@Override
				public void onMethodSelected(int payType, PayMethodEntity payMethod) {
					if (!ObjectUtils.isNull(payMethod) && !ObjectUtils.isNull(PayFragment.this.getActivity())) {
						PayFragment.this.mPayType = payType;
						PayFragment.this.mSelectedMethod = payMethod;
						// In mode 2 the chosen method is handed back to the pay popup. Otherwise
						// an order with no password is created at once for types 1, 2, 3 and 5,
						// and any other type creates nothing, though the popup is still dismissed.
						if (mode == 2) {
							PayFragment.this.showPayPopup(PayFragment.this.mPayMethods, payMethod);
						} else {
							switch (payType) {
								case 1:
									PayFragment.this.createOrder(payMethod, "");
									break;
								case 2:
									PayFragment.this.createOrder(payMethod, "");
									break;
								case 3:
									PayFragment.this.createOrder(payMethod, "");
									break;
								case 5:
									PayFragment.this.createOrder(payMethod, "");
									break;
								default:
									break;
							}
						}
						PayFragment.this.mMethodSelectPopup.dismiss();
					}
				}
			});
			mMethodSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// In mode 2 every dismissal reopens the pay popup with mSelectedMethod.
					// Otherwise the activity is finished with no broadcast from here.
					if (mode == 2) {
						PayFragment.this.showPayPopup(PayFragment.this.mPayMethods, PayFragment.this.mSelectedMethod);
					} else {
						PayFragment.this.finishActivity();
					}
				}
			});
		}
		// Passes the current selection along with the method list and pay info.
		mMethodSelectPopup.setData(payMethods, mPayInfo, this.mSelectedMethod);
		mMethodSelectPopup.showAtLocation(mContentLayout, Gravity.CENTER, 0, 0);
	}

	private void verifyPassword(String password, PayMethodEntity payMethod) {
		try {
			RSAHelper helper = RSAHelper.getInstance();
			PublicKey key = helper.loadPublicKey(helper.GetPublicKey());
			// The password's MD5 string is RSA-encrypted with the helper's public key and
			// Base64-encoded with flags 0. The same encrypted string is later sent as pay_pass
			// when the order is created.
			byte[] bs = Base64.encode(helper.encrypt(Md5Utils.md5(password).getBytes(), key), 0);
			String encryptedPassword = new String(bs);
			if (NetworkUtils.isConnected(getActivity())) {
				JSONObject object = new JSONObject();
				try {
					object.put("pay_pass", encryptedPassword);
					object.put("type", "4");
				} catch (Exception e) {
					e.printStackTrace();
				}
				switchStatus(10001);
				mRequest = HttpHelper.request(ApiConfig.Url.VERIFY_PAY_PASSWORD, object.toString(), new JsonCallback<VerifyResultEntity>(VerifyResultEntity.class) {
					@Override
					public boolean onSuccess(VerifyResultEntity verifyResult) {
						boolean handled;
						// When the activity is gone nothing is done, and status 10006 is not set
						// on this path.
						if (ObjectUtils.isNull(PayFragment.this.getActivity())) {
							handled = false;
						} else {
							PayFragment.this.createOrder(payMethod, encryptedPassword);
							PayFragment.this.switchStatus(10006);
							handled = true;
						}
						return handled;
					}

					@Override
					public boolean onFailure(int code) {
						PayFragment.this.switchStatus(10006);
						// Code 100 passes the raw response from getResultJson to
						// showPasswordErrorDialog; every other failure code shows the generic
						// wrong-password dialog.
						if (code == 100) {
							PayFragment.this.showPasswordErrorDialog(getResultJson());
						} else {
							PayFragment.this.showWrongPasswordDialog();
						}
						return true;
					}
				});
			} else {
				finishActivity();
				sendPayResult(new EventPayResult(this.mPayType, 8));
				ToastUtils.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
			}
		} catch (Exception e) {
			finishActivity();
			sendPayResult(new EventPayResult(this.mPayType, 9));
			e.printStackTrace();
		}
	}

	private void showPasswordErrorDialog(String response) {
		if (!ObjectUtils.isNull(getActivity())) {
			VerifyResultEntity verifyResult = JsonUtils.fromJson(response, VerifyResultEntity.class);
			if (ObjectUtils.isNotNull(verifyResult)) {
				ConfirmDialog dialog = new ConfirmDialog(verifyResult.getMessage());
				// The positive button calls the contact phone when the response includes one, and
				// opens the forgot-password screen otherwise. The same check is repeated in the
				// click handler.
				if (ObjectUtils.isNotNull(verifyResult.getContact()) && !TextUtils.isEmpty(verifyResult.getContact().getPhone())) {
					dialog.setPositiveText("\u8054\u7cfb\u5ba2\u670d");
				} else {
					dialog.setPositiveText("\u627e\u56de\u5bc6\u7801");
				}
				dialog.setNegativeText("\u91cd\u8bd5");
				dialog.setOnPositiveClickListener(new ConfirmDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface di) {
						if (!ObjectUtils.isNull(PayFragment.this.getActivity())) {
							if (ObjectUtils.isNotNull(verifyResult.getContact()) && !TextUtils.isEmpty(verifyResult.getContact().getPhone())) {
								// ACTION_CALL dials directly and needs the CALL_PHONE permission
								// at run time.
								Uri uri = Uri.parse("tel:" + verifyResult.getContact().getPhone());
								Intent intent = new Intent();
								intent.setAction("android.intent.action.CALL");
								intent.setData(uri);
								PayFragment.this.getActivity().startActivity(intent);
							} else {
								PayFragment.this.openForgotPassword();
							}
						}
					}
				});
				dialog.setOnNegativeClickListener(new ConfirmDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface di) {
						PayFragment.this.showPayPopup(PayFragment.this.mPayMethods, PayFragment.this.mSelectedMethod);
						if (ObjectUtils.isNotNull(PayFragment.this.mPayPopup)) {
							// Called after showPayPopup so that the reshown popup starts with an
							// empty password field.
							PayFragment.this.mPayPopup.clearPassword();
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface di) {
						// Unless the dialog reports clicked button 1, closing it ends the flow
						// with result 4.
						if (dialog.getClickedButton() != 1) {
							PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 4));
							PayFragment.this.finishActivity();
						}
					}
				});
				dialog.show(getChildFragmentManager());
			}
		}
	}

	private void showWrongPasswordDialog() {
		if (!ObjectUtils.isNull(getActivity())) {
			ConfirmDialog dialog = new ConfirmDialog("\u652f\u4ed8\u5bc6\u7801\u9519\u8bef,\u8bf7\u91cd\u8bd5.");
			dialog.setPositiveText("\u91cd\u8bd5");
			dialog.setOnPositiveClickListener(new ConfirmDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface di) {
					PayFragment.this.showPayPopup(PayFragment.this.mPayMethods, PayFragment.this.mSelectedMethod);
					if (ObjectUtils.isNotNull(PayFragment.this.mPayPopup)) {
						PayFragment.this.mPayPopup.clearPassword();
					}
				}
			});
			dialog.setNegativeText("\u5fd8\u8bb0\u5bc6\u7801");
			dialog.setOnNegativeClickListener(new ConfirmDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface di) {
					PayFragment.this.openForgotPassword();
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface di) {
					// Here the exempt button number is 2; any other way of closing finishes the
					// activity and broadcasts result 4.
					if (dialog.getClickedButton() != 2) {
						PayFragment.this.finishActivity();
						PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 4));
					}
				}
			});
			dialog.show(getChildFragmentManager());
		}
	}

	private void openForgotPassword() {
		if (!ObjectUtils.isNull(getActivity())) {
			Intent intent = new Intent(getActivity(), AccountMainActivity.class);
			intent.putExtra("FRG_NAME", PaymentPasswordFragment.class.getName());
			// Started for a result on the host activity with request code 0.
			getActivity().startActivityForResult(intent, 0);
		}
	}

	/**
	 * Builds a small JSON object from the method's trade type, the pay info memo and the method's
	 * pay type. The whole object is RSA-encrypted and Base64-encoded, and the ciphertext is sent
	 * to the method's own pay URL.
	 */
	private void createOrder(PayMethodEntity payMethod, String password) {
		if (!ObjectUtils.isNull(mPayInfo) && !ObjectUtils.isNull(payMethod)) {
			JSONObject object = new JSONObject();
			try {
				object.put("tt", payMethod.getTradeType());
				object.put("memo", mPayInfo.getMemo());
				object.put("pt", payMethod.getPayType());
				RSAHelper helper = RSAHelper.getInstance();
				PublicKey key = helper.loadPublicKey(helper.GetPublicKey());
				byte[] bs = Base64.encode(helper.encrypt(object.toString().getBytes(), key), 0);
				String data = new String(bs);
				// trim() drops the trailing line break that Base64 flags 0 appends; line breaks
				// inside the text remain.
				submitOrder(payMethod.getPayUrl(), data.trim().toString(), password);
			} catch (Exception e) {
				e.printStackTrace();
				finishActivity();
				sendPayResult(new EventPayResult(mPayType, 9));
				e.printStackTrace();
			}
		} else {
			finishActivity();
			sendPayResult(new EventPayResult(mPayType, 2));
		}
	}

	private void submitOrder(String path, String data, String password) {
		if (NetworkUtils.isConnected(getContext())) {
			JSONObject object = new JSONObject();
			try {
				object.put("data", data);
				object.put("pay_pass", password);
				object.put("extra", mPayInfo.getExtra());
			} catch (Exception e) {
				e.printStackTrace();
			}
			switchStatus(10001);
			// The URL is the API base joined with the method's path. pay_pass is empty unless the
			// password path supplied the encrypted password.
			mRequest = HttpHelper.request(ApiConfig.Url.BASE + path, object.toString(), new JsonCallback<PayOrderEntity>(PayOrderEntity.class) {
				@Override
				public boolean onSuccess(PayOrderEntity order) {
					boolean handled;
					if (ObjectUtils.isNull(PayFragment.this.getActivity())) {
						handled = false;
					} else {
						PayFragment.this.switchStatus(10006);
						// startPay reads mPayType, which the listener that chose this method has
						// already set.
						PayFragment.this.startPay(order);
						handled = true;
					}
					return handled;
				}

				@Override
				public boolean onFailure(int code) {
					PayFragment.this.switchStatus(10006);
					PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 2));
					PayFragment.this.finishActivity();
					return false;
				}
			});
		} else {
			finishActivity();
			sendPayResult(new EventPayResult(mPayType, 8, ""));
			ToastUtils.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
		}
	}

	private void startPay(PayOrderEntity order) {
		// A null order ends the flow with result 2.
		if (ObjectUtils.isNull(order)) {
			finishActivity();
			sendPayResult(new EventPayResult(mPayType, 2));
		} else {
			switch (mPayType) {
				case 1:
					{
						Runnable alipayRunnable = new Runnable() {
							@Override
							public void run() {
								// payV2 blocks until the Alipay flow returns, so it runs on a new
								// thread, and the map is handed to mHandler.
								Map<String, String> map = new PayTask(PayFragment.this.getActivity()).payV2(order.getOrderInfo(), true);
								Message message = new Message();
								message.obj = map;
								PayFragment.this.mHandler.sendMessage(message);
							}
						};
						// These fields are set before the thread starts, so the handler's report
						// carries pay type, order id and trade type.
						mPayResult.setPayType(mPayType);
						mPayResult.setOrderId(order.getOrderId());
						if (ObjectUtils.isNotNull(mPayInfo)) {
							mPayResult.setTradeType(mPayInfo.getTradeType());
						}
						new Thread(alipayRunnable).start();
						break;
					}
				case 2:
					{
						mWxApi = WXAPIFactory.createWXAPI(getActivity(), order.toString(), true);
						mWxApi.registerApp(order.getAppId());
						// A missing WeChat app broadcasts 6, and an unsupported version broadcasts
						// 7; both finish the activity before any request is sent.
						if (!mWxApi.isWXAppInstalled()) {
							ToastHelper.show("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
							sendPayResult(new EventPayResult(mPayType, 6));
							finishActivity();
							break;
						}
						if (!mWxApi.isWXAppSupportAPI()) {
							ToastHelper.show("\u5f53\u524d\u7248\u672c\u7684\u5fae\u4fe1\u4e0d\u652f\u6301\u652f\u4ed8\u529f\u80fd");
							sendPayResult(new EventPayResult(mPayType, 7));
							finishActivity();
							break;
						}
						PayReq req = new PayReq();
						req.appId = order.getAppId();
						req.partnerId = order.getPartnerId();
						req.prepayId = order.getPrepayId();
						req.nonceStr = order.getNonceStr();
						req.timeStamp = order.getTimeStamp();
						req.packageValue = order.getPackageValue();
						req.sign = order.getSign();
						mPayResult.setPayType(mPayType);
						mPayResult.setOrderId(order.getOrderId());
						if (ObjectUtils.isNotNull(mPayInfo)) {
							mPayResult.setTradeType(mPayInfo.getTradeType());
						}
						// The outcome comes back later as a WxPayResultEvent to onEvent, not
						// through this method.
						mWxApi.sendReq(req);
						break;
					}
				case 3:
					// For types 3 and 5 the server's order response completes the payment, so
					// result 1 is broadcast with the order message and no report is sent.
					sendPayResult(new EventPayResult(3, 1, order.getMessage()));
					finishActivity();
					break;
				case 5:
					sendPayResult(new EventPayResult(5, 1, order.getMessage()));
					finishActivity();
					break;
				// Any other pay type is ignored here and the activity stays open.
				default:
					break;
			}
		}
	}

	/**
	 * Sends trade type, pay type, order id and result to the server. The final broadcast uses the
	 * server's pay type, result and message rather than the local values.
	 */
	private void reportPayResult(PayResultEntity payResult) {
		if (NetworkUtils.isConnected(getContext())) {
			JSONObject object = new JSONObject();
			try {
				object.put("trade_type", payResult.getTradeType());
				object.put("pay_type", payResult.getPayType());
				object.put("order_id", payResult.getOrderId());
				object.put("result", payResult.getResult());
			} catch (Exception e) {
				e.printStackTrace();
			}
			switchStatus(10001);
			mRequest = HttpHelper.request(ApiConfig.Url.PAY_RESULT, object.toString(), new JsonCallback<PayResultEntity>(PayResultEntity.class) {
				@Override
				public boolean onSuccess(PayResultEntity serverResult) {
					boolean handled;
					if (!ObjectUtils.isNull(PayFragment.this.getActivity()) && !ObjectUtils.isNull(serverResult)) {
						PayFragment.this.sendPayResult(new EventPayResult(serverResult.getPayType(), serverResult.getResult(), serverResult.getMessage()));
						PayFragment.this.switchStatus(10006);
						PayFragment.this.finishActivity();
						handled = true;
					} else {
						// Reached when the activity is gone or the server returned nothing. With
						// no activity, both calls do nothing because each one checks
						// getActivity().
						PayFragment.this.finishActivity();
						PayFragment.this.sendPayResult(new EventPayResult(PayFragment.this.mPayType, 2));
						handled = false;
					}
					return handled;
				}

				@Override
				public boolean onFailure(int code) {
					PayFragment.this.switchStatus(10006);
					// A failed report is broadcast as result 3 with the pay type from the local
					// result.
					PayFragment.this.sendPayResult(new EventPayResult(payResult.getPayType(), 3, ""));
					PayFragment.this.finishActivity();
					return false;
				}
			});
		} else {
			finishActivity();
			sendPayResult(new EventPayResult(payResult.getPayType(), 8, ""));
			ToastUtils.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
		}
	}

	private void sendPayResult(EventPayResult result) {
		// Does nothing once the fragment is detached, so results produced after that are not
		// delivered.
		if (!ObjectUtils.isNull(getActivity())) {
			Intent intent = new Intent("ACTION_PAY_RESULT");
			intent.putExtra("EXTRA_PAY_RESULT", result);
			intent.putExtra("EXTRA_PAY_ID", mPayId);
			intent.setPackage(getActivity().getPackageName());
			// The same intent goes out twice: once as a broadcast limited to this app's package,
			// and once through LocalBroadcastManager. Receivers registered either way get it.
			getActivity().sendBroadcast(intent);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		}
	}

	private void finishActivity() {
		// Does nothing when detached, so it can be called on every exit path, before or after
		// sendPayResult.
		if (ObjectUtils.isNotNull(getActivity())) {
			getActivity().finish();
		}
	}
}
