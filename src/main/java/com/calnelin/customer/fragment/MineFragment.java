/*
 * Shows the signed-in member's profile: avatar, name, score, VIP badge and the remaining wash and
 * maintenance counts, all reloaded from the server on each resume. With no saved member id, resume
 * switches MainActivity to the home tab instead. Taps open the account, car, order and other
 * screens, while the scan and name-edit buttons start activities for results 0 and 1, which
 * onActivityResult handles. Picking an avatar runs a two-request chain: the bitmap is uploaded,
 * the returned URL is written to the profile, and only then is the bitmap shown, with one waiting
 * dialog spanning both requests.
 */
package com.calnelin.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnelin.customer.AccountActivity;
import com.calnelin.customer.ContactActivity;
import com.calnelin.customer.CouponsActivity;
import com.calnelin.customer.EditNameActivity;
import com.calnelin.customer.InviteActivity;
import com.calnelin.customer.MainActivity;
import com.calnelin.customer.MessageActivity;
import com.calnelin.customer.MyCarActivity;
import com.calnelin.customer.OrderActivity;
import com.calnelin.customer.R;
import com.calnelin.customer.SettingActivity;
import com.calnelin.customer.base.BaseFragment;
import com.calnelin.customer.bean.LoginResult;
import com.calnelin.customer.bean.UploadPicResult;
import com.calnelin.customer.bean.VipCountResult;
import com.calnelin.customer.manager.PhotoGraphManager;
import com.calnelin.customer.request.UserRequest;
import com.calnelin.customer.util.ImageLoadUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.ScreenUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.widget.RoundImageView;
import com.zxing.activity.CaptureActivity;

public class MineFragment extends BaseFragment implements View.OnClickListener, PhotoGraphManager.GetPhotoListener {

    private RoundImageView mImgHeader;
    private TextView mTvName;
    private TextView mTvJifen;
    private TextView mTvTimes;
    private View mVip;
    /**
     * The last profile returned by getUserInfo. While it is null, the account screen opens without
     * a balance.
     */
    private LoginResult.MemberInfo member;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setView(View inflate) {
        mImgHeader = (RoundImageView) inflate.findViewById(R.id.img_header);
        mTvName = (TextView) inflate.findViewById(R.id.tv_name);
        mTvJifen = (TextView) inflate.findViewById(R.id.tv_jifen);
        mTvTimes = (TextView) inflate.findViewById(R.id.tv_times);
        mVip = inflate.findViewById(R.id.img_vip);

        // The top area's height scales with screen width at 240:375: a screen 1080 px wide gives
        // 1080 * 240 / 375 = 691 px, with 691.2 truncated.
        inflate.findViewById(R.id.rl_mine_top).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(
                        getActivity()) * 240 / 375));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty member id means nobody is logged in, so no profile requests are sent.
        if (StringUtils.isEmptyString(SPUtils.getInstance().readMemberId())) {
            ((MainActivity) getActivity()).setCurrentTab("home");
        } else {
            getData();
            getVipInfo();
        }
    }

    private void getVipInfo() {
        UserRequest.getVipCount(getActivity(), SPUtils.getInstance().readMemberId(), new VolleyListener<VipCountResult>() {
            @Override
            public void onResponse(VipCountResult response) {
                // Both counts are shown in one line, separated by a bar.
                mTvTimes.setText("剩余洗车：" + response.washTimeCount  + " | 剩余保养：" + response.maintenanceCount);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void setValue(View inflate) {

    }

    private void getData() {
        // The profile is looked up by the saved phone. Errors are ignored, so the views keep their
        // previous values.
        UserRequest.getUserInfo(getContext(), SPUtils.getInstance().readPhone(), new VolleyListener<LoginResult>() {
            @Override
            public void onResponse(LoginResult response) {
                setStatus(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    protected void setStatus(LoginResult response) {
        member = response.member;
        // A null header URL or openid is saved as an empty string, so these stored values are
        // never null.
        SPUtils.getInstance().saveheaderUrl(member.headerUrl==null?"":member.headerUrl);
        SPUtils.getInstance().savewxOpenid(member.wxOpenid==null?"":member.wxOpenid);
        // With no header URL, the avatar view keeps whatever image it already shows.
        if (!StringUtils.isEmptyString(member.headerUrl)) {
            ImageLoadUtils.getInstance().imageLoad(getActivity(), member.headerUrl, mImgHeader);
        }
        mTvName.setText(member.name);
        mTvJifen.setText(member.score);
        // Only a roleType of 1 shows the VIP badge; any other value hides it.
        mVip.setVisibility(member.roleType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener(View inflate) {
        inflate.findViewById(R.id.img_setting).setOnClickListener(this);
        inflate.findViewById(R.id.img_edit).setOnClickListener(this);
        inflate.findViewById(R.id.tv_order).setOnClickListener(this);
        inflate.findViewById(R.id.tv_scan).setOnClickListener(this);
        inflate.findViewById(R.id.tv_invite).setOnClickListener(this);
        inflate.findViewById(R.id.tv_couponse).setOnClickListener(this);
        inflate.findViewById(R.id.tv_car).setOnClickListener(this);
        inflate.findViewById(R.id.img_message).setOnClickListener(this);
        inflate.findViewById(R.id.tv_contact).setOnClickListener(this);
        inflate.findViewById(R.id.tv_account).setOnClickListener(this);
        mImgHeader.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account:
                Bundle bundle = new Bundle();
                if (member != null) {
                    bundle.putString("EXTRA_BALANCE", member.balance);
                }
                openActivity(AccountActivity.class, bundle);
                break;
            case R.id.tv_car:
                openActivity(MyCarActivity.class);
                break;
            case R.id.tv_scan:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 0 is what routes the scan result to useCard in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.img_header:
                PhotoGraphManager.getInstance().getPhoto(getActivity(), "选择照片", this);
                break;
            case R.id.img_edit:
                Bundle bundle1 = new Bundle();
                // The name on screen is passed in for editing, and request code 1 brings the
                // edited name back.
                bundle1.putString("EXTRA_NAME", mTvName.getText().toString());
                openActivityForResult(EditNameActivity.class, bundle1, 1);
                break;
            case R.id.img_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.img_message:
                openActivity(MessageActivity.class);
                break;
            case R.id.tv_order:
                openActivity(OrderActivity.class);
                break;
            case R.id.tv_invite:
                openActivity(InviteActivity.class);
                break;
            case R.id.tv_couponse:
                openActivity(CouponsActivity.class);
                break;
            case R.id.tv_contact:
                openActivity(ContactActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: // 扫描结果
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    useCard(result);
                    break;
                case 1:// 编辑名称
                    // The name returned by EditNameActivity is shown directly, without another
                    // profile request.
                    String name = data.getStringExtra("EXTRA_NAME");
                    mTvName.setText(name);
                    break;
                default:
                    break;
            }
        }

    }

    private void useCard(String result) {
        showWaitingDialog();
        UserRequest.useCard(getActivity(), result, new VolleyListener<Object>() {
            @Override
            public void onResponse(Object response) {
                hideWaitingDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }
        });
    }

    @Override
    public void getPhoto(final Bitmap bitmap) {
        // The dialog opened here closes on an upload error, or in updateUserInfo on either of its
        // outcomes.
        showWaitingDialog();
        UserRequest.uploadPic(getActivity(), bitmap, new VolleyListener<UploadPicResult>() {
            @Override
            public void onResponse(UploadPicResult response) {
                updateUserInfo(response.imageUrl, bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }
        });
    }

    protected void updateUserInfo(String headerUrl, final Bitmap bitmap) {
        // The URL passed here is the one the upload returned. The picked bitmap is shown only once
        // this request succeeds, so a failure at either step leaves the old avatar.
        UserRequest.modifyUserInfo(getContext(), null, headerUrl, new VolleyListener<Object>() {
            @Override
            public void onResponse(Object response) {
                hideWaitingDialog();
                mImgHeader.setImageBitmap(bitmap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitingDialog();
            }
        });
    }
}
