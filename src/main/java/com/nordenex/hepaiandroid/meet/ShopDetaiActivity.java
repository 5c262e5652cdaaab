/*
 * Shows one Shop passed in through the launching intent and lets the user open its address on a
 * map, call its phone number after a confirmation dialog, or send the shop back to the caller.
 * onCreate looks up every view in initViews before loadShop fills them, because loadShop writes to
 * those fields. The shop field is shared: loadShop sets it, the click listeners read it at click
 * time, and finishWithShop returns it under the same extra key that carried it in, with result
 * code 120.
 */
package com.nordenex.hepaiandroid.meet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.common.view.IconTextArrowButton;
import com.nordenex.hepaiandroid.meet.dao.Shop;

import unnamed.AlertDialogFragment;
import unnamed.ToastUtils2;
import unnamed.ImageUrlLoader;

public class ShopDetaiActivity extends MyBaseActivity {

    /**
     * Key used both to read the incoming shop and to return it in finishWithShop.
     */
    public static final String EXTRA_OBJECT = "extra_object";
    /**
     * Passed to setResult in place of RESULT_OK, so a caller must compare its result code with 120
     * to detect a chosen shop.
     */
    public static final int RESULT_CODE_SHOP =  120;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied.
        return inflater.inflate(R.layout.activity_shop_detail, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTitleBar();
        setTitle("地点详情");
        // Must run before loadShop, whose setText and listener calls would hit null fields
        // otherwise.
        initViews();
        loadShop();
    }

    private ImageView restaurantIcon;

    private TextView tvSubscribe;
    /**
     * 外卖
     */
    private TextView tvTakeaway;

    private TextView tvRestaurantName;
    private TextView tvDistance;
    private TextView tvRestaurantPrice;
    private RatingBar rbStar;
    private TextView tvRestauranAddress;
    private TextView tvCookingStyle;
    private IconTextArrowButton btnAddress;
    private IconTextArrowButton btnCall;
    private Button btnSure;

    private void initViews() {
        restaurantIcon = (ImageView) findViewById(R.id.ivRestaurantIcon);
        tvRestaurantName = (TextView) findViewById(R.id.tvRestaurantName);
        tvSubscribe = (TextView) findViewById(R.id.tvSubscribe);
        tvTakeaway = (TextView) findViewById(R.id.tvTakeaway);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        rbStar = (RatingBar) findViewById(R.id.rbStar);
        tvRestaurantPrice = (TextView) findViewById(R.id.tvRestaurantPrice);
        tvRestauranAddress = (TextView) findViewById(R.id.tvRestauranAddress);
        tvCookingStyle = (TextView) findViewById(R.id.tvCookingStyle);
        btnAddress = (IconTextArrowButton) findViewById(R.id.btnAddress);
        btnCall = (IconTextArrowButton) findViewById(R.id.btnCall);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no shop in the intent, confirming does nothing and the screen stays open.
                if (shop != null) {
                    finishWithShop();
                }
            }
        });
    }

    private void loadShop() {
        // getSerializableExtra returns null when the extra is absent; every view then keeps its
        // layout default, and the address and call buttons get no listeners.
        shop = (Shop) getIntent().getSerializableExtra(EXTRA_OBJECT);
        if (shop != null) {
            ImageUrlLoader.loadMaybeSuffixed(restaurantIcon, shop.getPic(),false);
            tvRestaurantName.setText(shop.getName());
            tvDistance.setText(shop.getDistance());
            rbStar.setRating(shop.getScore());
            // Example: a price of "50" shows the R.string.money text, then "50/人"; a null or empty
            // price clears the field.
            if(!TextUtils.isEmpty(shop.getPrice())){
                tvRestaurantPrice.setText(getResources().getString(R.string.money)+shop.getPrice()+"/"+"人");
            }else{
                tvRestaurantPrice.setText("");
            }

            tvRestauranAddress.setText(shop.getAddress());
            tvCookingStyle.setText(shop.getClass_name());
            // getIcon must return an array, since updateServiceVisibility reads its length.
            updateServiceVisibility(shop.getIcon());
            btnAddress.setText(shop.getAddress());
            btnAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time, so an empty address only shows a toast and no map
                    // screen opens.
                    if(!TextUtils.isEmpty(shop.getAddress())){
                        Intent intent = new Intent(ShopDetaiActivity.this,DetailMapActivity.class);
                        intent.putExtra("extra_latitude",shop.getLat());
                        intent.putExtra("extra_longitude",shop.getLon());
                        intent.putExtra("extra_address",shop.getAddress());
                        startActivity(intent);
                    }else{
                        ToastUtils2.showMessage("地址不能为空！");
                    }

                }
            });
            btnCall.setText(shop.getTelephone());
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(shop.getTelephone())){
                        AlertDialogFragment dialog=new AlertDialogFragment("确定拨打电话："+shop.getTelephone()+"吗?");
                        dialog.show(getSupportFragmentManager());
                        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which on Android needs the CALL_PHONE permission.
                                Uri uri=Uri.parse("tel:" + shop.getTelephone());
                                Intent intent=new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                        });
                    }else{
                        ToastUtils2.showMessage("手机不能为空！");
                    }
                }
            });
        }
    }

    /**
     * Value 1 shows the subscribe label, 2 shows takeaway, and any other value hides both, so
     * later entries can undo earlier ones: [1,2] shows both, [0,1] shows only subscribe, [1,0]
     * hides both. An empty array leaves the layout defaults.
     */
    private void updateServiceVisibility(int[] values) {
        for (int i = 0; i < values.length; i++) {
            int v = values[i];
            if (v == 1) {
                tvSubscribe.setVisibility(View.VISIBLE);
            } else if (v == 2) {
                tvTakeaway.setVisibility(View.VISIBLE);
            } else {
                tvTakeaway.setVisibility(View.GONE);
                tvSubscribe.setVisibility(View.GONE);
            }
        }
    }

    private Shop shop;

    /**
     * Returns the same shop object that was passed in, then closes this screen.
     */
    public void finishWithShop() {
        Intent intent=new Intent();
        intent.putExtra(EXTRA_OBJECT,shop);
        setResult(RESULT_CODE_SHOP,intent);
        finish();
    }
}
