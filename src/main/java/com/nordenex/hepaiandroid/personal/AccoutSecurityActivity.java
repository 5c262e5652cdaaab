/*
 * Builds a two-row screen in code: a phone row and a change-password row. The phone comes from the
 * account that AccountManager holds. Tapping the row opens RegisterActivity in bind mode when no
 * phone is set, or ChangeBindPhoneActivity otherwise, both for a result. onActivityResult takes
 * the returned phone, writes it into the saved account as both phone and username, and refreshes
 * the row.
 */
package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.account.RegisterActivity;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;

import unnamed.AccountManager;

/**
 * Account security: the bound phone (tap to bind one, or to change it) and changing the password.
 */
public class AccoutSecurityActivity extends MyBaseActivity {

    /**
     * Request code that ties the phone screens' results back to onActivityResult.
     */
    private static final int REQUEST_PHONE = 1;
    private TextView phoneView;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号安全");
        Account account = AccountManager.getInstance().getAccount();
        // A missing account leaves phone null, which showPhone and the click handler treat like an
        // empty phone.
        phone = account == null ? null : account.getPhone();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneView = row(layout);
        showPhone();
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // TextUtils.isEmpty covers both null and the empty string, so either case goes to
                // binding a new phone.
                if (TextUtils.isEmpty(phone)) {
                    intent = new Intent(AccoutSecurityActivity.this, RegisterActivity.class);
                    intent.putExtra(RegisterActivity.EXTRA_FROM, RegisterActivity.FROM_BIND_PHONE);
                } else {
                    intent = new Intent(AccoutSecurityActivity.this, ChangeBindPhoneActivity.class);
                    intent.putExtra("phone", phone);
                }
                startActivityForResult(intent, REQUEST_PHONE);
            }
        });
        TextView passwordView = row(layout);
        passwordView.setText("修改密码");
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccoutSecurityActivity.this, ResetPsdActivity.class));
            }
        });
        setContentView(layout);
    }

    private TextView row(LinearLayout layout) {
        TextView view = new TextView(this);
        // The padding is in pixels, so it looks smaller on denser screens.
        view.setPadding(32, 32, 32, 32);
        layout.addView(view);
        return view;
    }

    private void showPhone() {
        phoneView.setText(TextUtils.isEmpty(phone) ? "绑定手机" : "手机号  " + phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and the old phone is kept.
        if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK && data != null) {
            phone = data.getStringExtra("phone");
            // the saved account takes the new phone, which ResetPsdActivity compares with
            Account account = AccountManager.getInstance().getAccount();
            if (account != null) {
                account.setPhone(phone);
                // The username is overwritten with the phone as well, so the two match after a
                // change.
                account.setUsername(phone);
                AccountManager.getInstance().saveAccount(account);
            }
            // Refreshes the row even when no account was saved, so the new phone shows either way.
            showPhone();
        }
    }
}
