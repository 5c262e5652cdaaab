/*
 * A RelativeLayout that inflates a scratch-card layout and switches its panels to match a
 * RedPacketHomeResponse. setScratchItem stores the item and refreshes the panels: a positive red
 * packet count shows the count tip and enables scratching, and otherwise the other tip is shown
 * and scratching is disabled. The ScratchView reports erasing through eraseListener. When erasing
 * completes, the layer fades out, the item's count is decremented and the operator receives the
 * completed operation. The "again" text forwards the item to the operator with the again
 * operation, and resetScratch readies the layer for another round.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.scratch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.impl.IScratchOperate;

import java.text.DecimalFormat;

import unnamed.ObjectUtils;
import unnamed.RedPacketHomeResponse;

public class ScratchContentView extends RelativeLayout
{
  private ScratchView    scratchView;
  private LinearLayout   balanceLayout;
  private TextView       balanceText;
  private TextView       againText;
  private LinearLayout   balanceOverLayout;
  private TextView       balanceOverText;
  private LinearLayout   hasTipsLayout;
  private TextView       hasNumberText;
  private LinearLayout   noHasTipsLayout;
  private TextView       noHasNumberText;

  /**
   * Kept so it can be handed to the ScratchView. It is null until setParentView is called.
   */
  private ScrollView     parentScrollView;

  /**
   * The item being shown. Its red packet count is decremented in place when an erase completes, so
   * any caller holding the same object sees the change.
   */
  private RedPacketHomeResponse scratchItem;
  private IScratchOperate operator;

  /**
   * Passed unchanged to ScratchView.setMaxPercent during setup.
   */
  private final int maxPercent = 30;

  public ScratchContentView(Context context)
  {
    this(context, null);
  }

  public ScratchContentView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ScratchContentView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);

    // Inflation and binding happen here, so every view field is set before any public setter can
    // run.
    initView();
  }

  public void setScratchItem(RedPacketHomeResponse scratchItem)
  {
    this.scratchItem = scratchItem;
    // A null item makes refreshContent do nothing, so the panels keep their previous state.
    refreshContent();
  }

  public void setParentView(ScrollView scrollView)
  {
    this.parentScrollView = scrollView;

    // The scratch layer received a null parent during setup, so the real ScrollView is forwarded
    // here.
    if (ObjectUtils.isNotNull(this.scratchView))
    {
      this.scratchView.setParentView(scrollView);
    }
  }

  public void setAgainClickable(boolean clickable)
  {
    if (ObjectUtils.isNotNull(this.againText))
    {
      this.againText.setClickable(clickable);
    }
  }

  public ScratchView getScratchView()
  {
    return scratchView;
  }

  public void resetScratch()
  {
    // The layer is made visible first because the fade-out ends by setting it INVISIBLE.
    this.scratchView.setVisibility(View.VISIBLE);
    this.scratchView.reset();
  }

  public void setOperator(IScratchOperate operator)
  {
    this.operator = operator;
  }

  private void initView()
  {
    View view = View.inflate(this.getContext(), R.layout.layout_scratch_content, null);
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    bindViews(view);
    setupListeners();
  }

  private void bindViews(View view)
  {
    // Content
    scratchView = (ScratchView) view.findViewById(R.id.scratch_view);
    balanceLayout = (LinearLayout) view.findViewById(R.id.lin_balance);
    balanceText = (TextView) view.findViewById(R.id.txv_balance);
    againText = (TextView) view.findViewById(R.id.txv_again);
    // Over
    balanceOverLayout = (LinearLayout) view.findViewById(R.id.ll_balance_over);
    balanceOverText = (TextView) view.findViewById(R.id.txv_balance_over);
    // Has scratch tips
    hasTipsLayout = (LinearLayout) view.findViewById(R.id.lin_has_tips);
    hasNumberText = (TextView) view.findViewById(R.id.txv_has_number);
    // No scratch tips
    noHasTipsLayout = (LinearLayout) view.findViewById(R.id.lin_no_has_tips);
    noHasNumberText = (TextView) view.findViewById(R.id.txv_no_has_number);
  }

  private void setupListeners()
  {
    // Scratching stays disabled and both tip panels stay hidden until refreshContent sees an item.
    scratchView.setCanEnable(false);
    noHasTipsLayout.setVisibility(View.GONE);
    hasTipsLayout.setVisibility(View.GONE);
    // parentScrollView is still null at this point in construction.
    scratchView.setParentView(this.parentScrollView);
    scratchView.setMaxPercent(this.maxPercent);
    scratchView.setEraseStatusListener(eraseListener);
    againText.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (ScratchContentView.this.operator != null)
        {
          ScratchContentView.this.operator.operate(IScratchOperate.Operate.again, ScratchContentView.this.scratchItem);
        }
      }
    });
    noHasTipsLayout.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (ScratchContentView.this.operator != null)
        {
        }
      }
    });
  }

  private void refreshContent()
  {
    if (!ObjectUtils.isNull(this.scratchItem))
    {
      // Any non-null item hides the won-balance panel and shows the panel with the plain balance
      // instead.
      this.balanceLayout.setVisibility(View.GONE);
      this.balanceOverLayout.setVisibility(View.VISIBLE);
      // The count decides which tip is shown and whether the layer accepts scratching. For
      // example, a count of 0 shows the no-tips panel and disables scratching.
      if (this.scratchItem.getRedPacketCount() > 0)
      {
        hasTipsLayout.setVisibility(View.VISIBLE);
        noHasTipsLayout.setVisibility(View.GONE);
        hasNumberText.setText(this.scratchItem.getRedPacketCount() + "");
        scratchView.setCanEnable(true);
      }
      else
      {
        hasTipsLayout.setVisibility(View.GONE);
        noHasTipsLayout.setVisibility(View.VISIBLE);
        noHasNumberText.setText(this.scratchItem.getRedPacketCount() + "");
        scratchView.setCanEnable(false);
      }
      // "0.00" always gives two decimals. For example, a money of 5 becomes "5.00" and 3.456
      // becomes "3.46". The same string fills both balance texts.
      String balance = new DecimalFormat("0.00").format(this.scratchItem.getMoney());
      balanceText.setText(String.format("恭喜您！获得%s元", balance));
      balanceOverText.setText(balance);
    }
  }

  private ScratchView.EraseListener eraseListener = new ScratchView.EraseListener()
  {
    @Override
    public void onEraseProgress(int progress)
    {
      // The count tip stays visible at progress 0 and 1 and is hidden once progress exceeds 1.
      if (progress > 1)
      {
        ScratchContentView.this.hasTipsLayout.setVisibility(View.GONE);
      }
    }

    @Override
    public void onEraseCompleted(View view)
    {
      // The fade starts first, but the panels only swap when the 600 ms animation ends. By then
      // the count has been decremented and the operator has already been called.
      ScratchContentView.this.playFadeOutAnimation();
      if (ScratchContentView.this.scratchItem != null)
      {
        // For example, a count of 3 becomes 2. The panels are not refreshed here, so the shown
        // number changes only on the next setScratchItem.
        ScratchContentView.this.scratchItem.setRedPacketCount(ScratchContentView.this.scratchItem.getRedPacketCount() - 1);
      }
      if (ScratchContentView.this.operator != null)
      {
        ScratchContentView.this.operator.operate(IScratchOperate.Operate.completed, ScratchContentView.this.scratchItem);
      }
    }
  };

  private void playFadeOutAnimation()
  {
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    alphaAnimation.setDuration(600);
    alphaAnimation.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationStart(Animation animation)
      {
      }

      @Override
      public void onAnimationEnd(Animation animation)
      {
        // INVISIBLE keeps the layer's space in the layout while the won-balance panel replaces the
        // plain-balance panel.
        ScratchContentView.this.scratchView.setVisibility(View.INVISIBLE);
        ScratchContentView.this.balanceLayout.setVisibility(View.VISIBLE);
        ScratchContentView.this.balanceOverLayout.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation)
      {
      }
    });
    this.scratchView.startAnimation(alphaAnimation);
  }

}
