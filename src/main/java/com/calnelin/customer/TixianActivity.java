/*
 * Withdraws balance either to WeChat (type 0) or to a chosen bank card (type 1), with the amount
 * checked against the balance passed in the bundle. commit stores the entered amount in a field
 * and validates it. The WeChat choice currently only shows a notice dialog; the bank choice calls
 * tixian directly. authorWX, bindWX and tixian form a chain: each success step calls the next, all
 * of them read the stored amount field, and only tixian's callbacks end the shared waiting dialog
 * on success. Card choice returns through onActivityResult.
 */
package com.calnelin.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.bean.BalanceResult;
import com.calnelin.customer.bean.BankListResult;
import com.calnelin.customer.dialog.CustomDialog;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.example.umengshare.ShareManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.Map;

public class TixianActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_BALANCE = "EXTRA_BALANCE";

    private TextView mTvCard;
    private EditText mEtAccount;
    private View mBankView;

    /**
     * Stays null when no bundle is given. In that case commit skips the balance ceiling check.
     */
    private String mBalance;
    private String amount;
    private BankListResult.BankInfo mBankInfo;
    /**
     * Defaults to 0 (WeChat), which matches setView hiding the bank-card row at start.
     * onCheckedChanged switches it between 0 and 1.
     */
    private int type;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tixian);
    }

    @Override
    protected void setView() {
        mTvCard = (TextView) findViewById(R.id.tv_cared);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mBankView = findViewById(R.id.ll_selectbankcard);
        mBankView.setVisibility(View.GONE);
    }

    @Override
    protected void setValue() {
        Bundle bundle = getBundle();
        if (bundle != null){
            mBalance = bundle.getString(EXTRA_BALANCE);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_selectbankcard).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "我要提现";
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()){
            case R.id.tv_commit:
                commit();
                break;
            case R.id.ll_selectbankcard:
                if (mBankInfo == null){
                    openActivityForResult(CardSelectActivity.class);
                }else {
                    bundle = new Bundle();
                    bundle.putSerializable("EXTRA_CARD",mBankInfo);
                    openActivityForResult(CardSelectActivity.class,bundle);
                }
                break;
        }
    }

    private void commit() {
        amount = mEtAccount.getText().toString();
        // A lone "." is rejected here because the Float.valueOf calls below parse the text.
        if (StringUtils.isEmptyString(amount) || StringUtils.isEqualsString(amount,".")){
            ToastUtils.showToast("请输入提现金额");
            mEtAccount.requestFocus();
            return;
        }
        // The comparison uses floats. For example, balance "50.00" and input "60" gives 60 > 50,
        // so the request is refused.
        if (!StringUtils.isEmptyString(mBalance) && Float.valueOf(amount) > Float.valueOf(mBalance)){
            ToastUtils.showToast("提现金额不能超过账户余额");
            mEtAccount.requestFocus();
            return;
        }
        // Catches zero inputs such as "0" or "0.00" that pass the empty check.
        if (Float.valueOf(amount) <= 0){
            ToastUtils.showToast("请输入正确的金额");
            mEtAccount.requestFocus();
            return;
        }

        if (type == 1 && mBankInfo == null){
            ToastUtils.showToast("请选择银行卡");
            return;
        }

        // For type 1 the waiting dialog is shown here and stays up until tixian's callback hides
        // it.
        if (type == 0){
            showDialog();
        }else {
            showWaitingDialog();
            if (type == 0 && StringUtils.isEmptyString(SPUtils.getInstance().readwxOpenid())){
                authorWX();
            }else {
                tixian(amount);
            }
        }
    }


    protected void showDialog(){
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("微信提现暂未开放，敬请期待！")
                .setCancelVisible(false)
                .setSureText("我知道了")
                .setCanceledOnTouchOutside(false)
                .setOnCustomDialogListener(new CustomDialogListener() {
                    @Override
                    public void onSureClicked() {
                        super.onSureClicked();
                    }
                })
                .show();
    }

    private void authorWX() {
        showWaitingDialog();
        ShareManager.getInstance().login(this, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                ToastUtils.showToast("微信认证失败");
                hideWaitingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // On a successful login the waiting dialog is left showing. bindWX and then tixian
                // end it.
                bindWX(map);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                hideWaitingDialog();
                ToastUtils.showToast("取消提现");
            }
        });
    }

    /**
     * The avatar URL is sent only when no header URL is stored locally; otherwise an empty string
     * is sent. Success continues to tixian with the amount field saved by commit.
     */
    protected void bindWX(Map<String, String> map){
        UserRequest.bindWX(this,
                map.get("name"),
                StringUtils.isEmptyString(SPUtils.getInstance().readheaderUrl()) ? map.get("iconurl") : "",
                map.get("openid"),
                "",
                new VolleyListener<Object>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        tixian(amount);
                    }
                });
    }

    /**
     * The card id is sent only for bank withdrawals; WeChat sends "". The amount is normalized
     * through BigDecimal, so an input such as ".5" is sent as "0.5". Success shows a toast and
     * closes the screen.
     */
    private void tixian(String amount) {
        UserRequest.tixian(this,
                type == 0 ? "" : mBankInfo.id,
                new BigDecimal(amount).toPlainString(),
                type,
                new VolleyListener<BalanceResult>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideWaitingDialog();
                    }

                    @Override
                    public void onResponse(BalanceResult response) {
                        hideWaitingDialog();
                        ToastUtils.showToast("提交成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a card choice, whatever the request code. The card arrives
        // under "EXTRA_CARD", the same key onClick uses to pass the current card back when the
        // picker reopens.
        if (resultCode == RESULT_OK){
            mBankInfo = (BankListResult.BankInfo) data.getSerializableExtra("EXTRA_CARD");
            mTvCard.setText(mBankInfo.cardNo);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_weixin:
                type = 0;
                mBankView.setVisibility(View.GONE);
                break;
            case R.id.rb_bank:
                mBankView.setVisibility(View.VISIBLE);
                type = 1;
                break;
        }
    }
}
