/*
 * Full-screen gift picker that pages the supplied goods into an indicator-backed ViewPager, shows
 * the session's coin balance, and forwards sends and recharge taps to a GiftListener. The
 * constructor splits the goods into pages and marks the first item selected. initView then wires
 * the buttons, and setupPager installs the adapter with this popup as its selection listener.
 * Sends go through sendGift from either the send button or the continuous-send area. For goods
 * whose isStatic is 1, the continuous-send area replaces the send button, and a countdown on the
 * popup's Handler brings the button back.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class GiftPopup extends PopupWindow implements LiveGiftPagerAdapter.OnGiftSelectListener {

    /**
     * Number of goods per pager page; the constructor starts a new page at every index divisible
     * by it.
     */
    public static final int PAGE_SIZE = 8;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private TextView sendGiftButton;
    private RelativeLayout continuousSendLayout;
    private TextView countDownText;


    private GiftListener listener;

    /**
     * Starts as the first goods item so a send works before any selection is made; stays null for
     * an empty list, in which case sendGift does nothing.
     */
    private Goods selectedGift;
    private Handler handler = new Handler();
    /**
     * Remaining ticks of the continuous-send countdown, reset to 30 by startCountDown.
     */
    private int countDown;
    private Context context;
    private WarnDialog warnDialog;
    private TextView rechargeText;

    private TextView moneyText;

    private LinearLayout rechargeLayout;

    public GiftPopup(Context context, List<Goods> goodsList) {
        this.context = context;
        List<List<Goods>> goodsGroupList = new ArrayList<>();

        List<Goods> currentPageGoodsList = null;
        // With 19 goods, new pages start at i = 0, 8 and 16, giving pages of 8, 8 and 3 items; an
        // empty list yields no pages. Type 1 marks the selected item and type 0 every other item,
        // the value onGiftSelected checks.
        for (int i = 0; i < goodsList.size(); i++) {

            Goods goods = goodsList.get(i);
            if (i == 0) {
                goods.setType(1);
                selectedGift = goods;

            } else {
                goods.setType(0);
            }

            if (i % PAGE_SIZE == 0) {
                currentPageGoodsList = new ArrayList<>();
                goodsGroupList.add(currentPageGoodsList);
            }

            // currentPageGoodsList is assigned at i = 0 before this first add, so it is never null
            // here.
            currentPageGoodsList.add(goods);
        }

        initView(goodsGroupList);
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    private void initView(List<List<Goods>> goodsGroupList) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_list, null);

        viewPager = (ViewPager) view.findViewById(R.id.live_gift_vp);
        indicator = (CircleIndicator) view.findViewById(R.id.live_gift_ci);
        sendGiftButton = (TextView) view.findViewById(R.id.send_gift_tv);
        sendGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });

        continuousSendLayout = (RelativeLayout) view.findViewById(R.id.send_lianfa_rl);
        countDownText = (TextView) view.findViewById(R.id.count_down_tv);

        rechargeLayout = (LinearLayout) view.findViewById(R.id.ll_gift_list_recharge);
        moneyText = (TextView) view.findViewById(R.id.txt_gift_list_money);
        rechargeText = (TextView) view.findViewById(R.id.txt_gift_list_recharge);


        // Tapping the continuous-send area sends again, and for static goods each tap restarts the
        // countdown at 30.
        continuousSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });

        view.findViewById(R.id.blank_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecharge();
                }
                dismiss();
            }
        });

        setupPager(goodsGroupList);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.PopAnimBottom);
        setBackgroundDrawable(new BitmapDrawable());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void setupPager(List<List<Goods>> goodsGroupList) {
        LiveGiftPagerAdapter adapter = new LiveGiftPagerAdapter(context, goodsGroupList);
        adapter.setOnGiftSelectListener(this);
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);

        //show coin balance
        UserEntity liveSession = LiveManager.getInstance().getSession();
        moneyText.setText("" + (int) liveSession.getHpCoin());

    }

    /**
     * Re-reads the balance from the session; unless this runs, the text keeps the value shown when
     * the pager was set up.
     */
    public void updateMoney() {
        UserEntity liveSession = LiveManager.getInstance().getSession();
        moneyText.setText("" + (int) liveSession.getHpCoin());
    }


    @Override
    public void onGiftSelected(Goods goods) {
        if (goods != null) {
            selectedGift = goods;
            // Only type 1 enables the send button; any other type makes it unclickable with the
            // disabled background, though selectedGift still switches to that item.
            if (goods.getType() == 1) {
                sendGiftButton.setClickable(true);
                sendGiftButton.setBackgroundResource(R.drawable.live_send_btn);
            } else {
                sendGiftButton.setClickable(false);
                sendGiftButton.setBackgroundResource(R.drawable.live_btn_disable);
            }
        }
    }

    private void sendGift() {

        // The static check runs before the listener check, so the countdown starts even when no
        // listener is set.
        if (selectedGift != null) {
            if (selectedGift.getIsStatic() == 1) {
                sendGiftButton.setVisibility(View.INVISIBLE);
                continuousSendLayout.setVisibility(View.VISIBLE);
                startCountDown();
            }

            if (listener != null) {
                // The session user and rank 1 are written onto the selected Goods object itself
                // before it is handed to the listener.
                selectedGift.setUser(LiveManager.getInstance().getSession());
                selectedGift.setRank(1);
                listener.onGiftSend(selectedGift);
            }
        }
    }

    private void startCountDown() {
        countDown = 30;
        countDownText.setText("" + countDown);
        // Clearing pending callbacks first keeps a single countdown chain alive; without it, each
        // repeated send would add another runnable and the count would fall faster.
        handler.removeCallbacksAndMessages(null);
        // post runs the first tick at once, so the text moves from 30 to 29 right away. The
        // thirtieth tick brings countDown to 0 and restores the send button.
        handler.post(new Runnable() {
            @Override
            public void run() {
                countDown--;
                if (countDown <= 0) {
                    sendGiftButton.setVisibility(View.VISIBLE);
                    continuousSendLayout.setVisibility(View.GONE);
                } else {
                    countDownText.setText("" + countDown);
                    handler.postDelayed(this, 30);
                }
            }
        });

    }

    //warnDialog 初始化
    public void showWarnDialog(int jdaviewtag){
        // The dialog is built on the first call only; later calls show the same instance with its
        // original texts and callback.
        if(warnDialog==null){
            warnDialog = new WarnDialog(context,context.getResources().getString(R.string.dialog_title_warn),
                    context.getResources().getString(R.string.live_send_gift_title));
            warnDialog.setListener(new WarnDialog.WarnDialogCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    Logger2.logJdaError("");
                }
            });
        }
        warnDialog.show();
    }

    /**
     * onRecharge fires just before the popup dismisses itself; onGiftSend receives the selected
     * Goods after its user and rank are set.
     */
    public interface GiftListener {

        void onRecharge();

        void onGiftSend(Goods goods);

    }

}
