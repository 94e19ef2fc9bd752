package com.calnelin.customer;

import android.os.Bundle;
import android.os.Handler;

import com.calnelin.customer.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setValue() {
        // Waits 1000 ms, then opens MainActivity and finishes this screen, so Back from
        // MainActivity does not return to the splash. Back during the wait leaves the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                openActivity(MainActivity.class);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected String getCustomTitle() {
        return null;
    }
}
