package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.util.ScreenUtils;

/**
 * Sizes the VIP banner to the screen width. Its commit button opens PayActivity only when
 * isLogin() returns true.
 */
public class VipActivity extends BaseActivity {
    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip);
    }

    @Override
    protected void setView() {
        View img = findViewById(R.id.img);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
        // Height follows a 375:149 width-to-height ratio using integer math. For example, width
        // 1080 gives 1080 * 149 / 375 = 429 px.
        params.height = ScreenUtils.getScreenWidth(this) * 149 / 375;
        img.setLayoutParams(params);
    }

    @Override
    protected void setValue() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    openActivity(PayActivity.class);
                }
            }
        });
    }

    @Override
    protected String getCustomTitle() {
        return "VIP";
    }
}
