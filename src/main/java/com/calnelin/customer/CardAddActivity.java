/*
 * Form for adding a bank card with bank, branch address, account number and account holder. It
 * sends them with BankRequest.addCard under the member id read through SPUtils. The four fields
 * are registered with the base class through setEditArray. Tapping commit validates and submits,
 * and on success the screen shows a toast, sets RESULT_OK and finishes.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.request.BankRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;

public class CardAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtBank;
    private EditText mEtAddress;
    private EditText mEtNum;
    private EditText mEtName;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_add);
    }

    @Override
    protected void setView() {
        mEtBank = (EditText) findViewById(R.id.et_bank);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtNum = (EditText) findViewById(R.id.et_number);
        mEtName = (EditText) findViewById(R.id.et_name);
        setEditArray(new EditText[] { mEtBank, mEtAddress, mEtNum, mEtName });
    }

    /**
     * Nothing is filled in here, because this screen only adds new cards.
     */
    @Override
    protected void setValue() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    protected String getCustomTitle() {
        return "添加银行卡";
    }

    @Override
    public void onClick(View v) {
        // Only the commit button has this listener, so every click here is a submit.
        commit();
    }

    /**
     * Bank, account number and name are required and are checked in that order. The first empty
     * one takes focus and stops submission. Address is not checked, and is sent as typed.
     */
    private void commit() {
        String bank = mEtBank.getText().toString();
        if (StringUtils.isEmptyString(bank)) {
            mEtBank.requestFocus();
            ToastUtils.showToast("请输入收款银行");
            return;
        }
        String num = mEtNum.getText().toString();
        if (StringUtils.isEmptyString(num)) {
            mEtNum.requestFocus();
            ToastUtils.showToast("请输入收款账号");
            return;
        }
        String name = mEtName.getText().toString();
        if (StringUtils.isEmptyString(name)) {
            mEtName.requestFocus();
            ToastUtils.showToast("请输入收款人");
            return;
        }
        showWaitingDialog();
        // The member id is read at submit time. Arguments go in the order member id, bank,
        // address, number, name.
        BankRequest.addCard(this, SPUtils.getInstance().readMemberId(), bank, mEtAddress.getText().toString(), num, name,
                new VolleyListener<Object>() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the dialog closes, and the typed values stay for another
                        // try.
                        hideWaitingDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        hideWaitingDialog();
                        ToastUtils.showToast("添加成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                });
    }

}
