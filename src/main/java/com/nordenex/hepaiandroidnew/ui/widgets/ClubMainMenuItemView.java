/*
 * Renders one navigation menu entry as an icon, a title and an optional new badge, and opens the
 * entry's schema when tapped. bind copies the item's fields into the views and loads the icon
 * through ImageLoader3. It also installs a click listener that first reports the item type through
 * EventReporter and then calls ToastUtils3.openSchema.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

import unnamed.EventReporter;
import unnamed.ImageLoader3;
import unnamed.NavList;
import unnamed.ToastUtils3;

public class ClubMainMenuItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView titleView;
    private RelativeLayout container;
    private NavList.NavItem menuItem;
    private ImageView newBadge;

    public ClubMainMenuItemView(Context context) {
        this(context, null);
    }

    public ClubMainMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubMainMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.item_club_main_menu, this);
        iconView = (ImageView) view.findViewById(R.id.imv_icon);
        titleView = (TextView) view.findViewById(R.id.txv_title);
        container= (RelativeLayout) view.findViewById(R.id.rl_container);
        newBadge= (ImageView) view.findViewById(R.id.imv_new);
    }

    public void bind(final NavList.NavItem item) {
        this.menuItem = item;
        titleView.setText(item.getTitle());
        // Only a newFlag of 1 shows the badge.
        newBadge.setVisibility(item.getNewFlag()==1?VISIBLE:GONE);
        // Load failures are swallowed, so the icon view keeps whatever it showed before.
        try {
            ImageLoader3.withContext(getContext()).load(item.getIcon()).centerCrop().into(this.iconView);
        }catch (Exception e){

        }
        // Each bind replaces the previous listener, so a rebound view always acts on the latest
        // item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportType(item.getType());
                ToastUtils3.openSchema(getContext(),item.getSchema());
            }
        });
    }
}
