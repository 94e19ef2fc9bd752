/*
 * Shows the app's main screen as four tabs in a FragmentTabHost, each tab showing its fragment
 * class inside the realtabcontent container. setView builds the tabs, and setValue registers the
 * update manager and starts the instant-messaging login. onTabChanged keeps mCurrentTab as the
 * last tab the user was allowed to reach, so a blocked switch to the mine tab can be undone.
 */
package com.calnelin.customer;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnelin.customer.application.CarCustomerApplication;
import com.calnelin.customer.base.BasePhotoGraphActivity;
import com.calnelin.customer.fragment.HomeFragment;
import com.calnelin.customer.fragment.MineFragment;
import com.calnelin.customer.fragment.ServiceFragment;
import com.calnelin.customer.fragment.TopicFragment;
import com.calnelin.customer.util.ImageUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.pgyersdk.update.PgyUpdateManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class MainActivity extends BasePhotoGraphActivity implements TabHost.OnTabChangeListener{
	private static final String TAG = MainActivity.class.getSimpleName();
	private FragmentTabHost mTabHost;
	
	public static final String TAB_HOME = "home";
	public static final String TAB_SERVICE = "service";
	public static final String TAB_TOPIC = "topic";
	public static final String TAB_MINE = "mine";
	
    /**
     * Label resources in the same order as tabImageIds and the addTab calls in setView: 0 home, 1
     * service, 2 topic, 3 mine.
     */
    private int[] tabTvIds = new int[]{
    		R.string.tab_home,
    		R.string.tab_service,
    		R.string.tab_topic,
    		R.string.tab_mine
    		};
    
    private int[] tabImageIds = new int[]{
    		R.drawable.sl_home,
    		R.drawable.sl_service,
    		R.drawable.sl_topic,
    		R.drawable.sl_mine
    		};
	
	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void setView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab, because it gives the host the fragment manager and the
        // container id it swaps fragments into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        addTab(TAB_HOME, getString(tabTvIds[0]), tabImageIds[0], HomeFragment.class);
        addTab(TAB_SERVICE, getString(tabTvIds[1]), tabImageIds[1], ServiceFragment.class);
        addTab(TAB_TOPIC, getString(tabTvIds[2]), tabImageIds[2], TopicFragment.class);
        addTab(TAB_MINE, getString(tabTvIds[3]), tabImageIds[3], MineFragment.class);
	}

	@Override
	protected void setValue() {
		PgyUpdateManager.register(this, "com.calnelin.customer.FileProvider");
		loginRongCloud();
	}

	private void loginRongCloud() {
		String rongCloudToken=SPUtils.getInstance().readRongCloudToken();
		// Connects only when both a stored member id and a stored token are non-empty, so a
		// logged-out user never starts an IM connection.
		if(!StringUtils.isEmptyString(SPUtils.getInstance().readMemberId())&&!StringUtils.isEmptyString(rongCloudToken)){
			connect(rongCloudToken);
		}
	}
	
    /**
     * 连接融云服务器
     *
     * @param token    从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {

            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
            	Log.d(TAG,"--onSuccess" + userid);
            	((CarCustomerApplication)getApplication()).setRyLoginSuccess(true);
            }
            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            	Log.d(TAG,"--onError:" + errorCode.getMessage());
            }
        });

    }
	
    /**
     * Inflates a tab_item view as the indicator, with the title as its text and the image as its
     * top drawable. The tabSpec string becomes the tag that onTabChanged and setCurrentTab compare
     * against.
     */
    private void addTab(String tabSpec, String title, int image, Class<?> clas) {
        View v = getLayoutInflater().inflate(R.layout.tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_tv);
        tv.setText(title);
        tv.setCompoundDrawables(null, ImageUtils.getTVDrawable(this,image), null, null);
        mTabHost.addTab(mTabHost.newTabSpec(tabSpec).setIndicator(v), clas, null);
        mTabHost.setOnTabChangedListener(this);
    }
    
    /**
     * Tag of the last tab accepted by onTabChanged; it starts at home because home is the first
     * tab added.
     */
    public String mCurrentTab=TAB_HOME;
    
	@Override
	protected void setListener() {
	}

	@Override
	protected String getCustomTitle() {
		return null;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Switching to the mine tab while isLogin() is false selects mCurrentTab again, undoing
		// the switch. That re-selection calls back here with the old tag, takes the else branch
		// and leaves mCurrentTab as it was.
		if(tabId.equals(TAB_MINE)){
			if(!isLogin()){
				setCurrentTab(mCurrentTab);
			}else{
				mCurrentTab=tabId;
			}
		}else{
			mCurrentTab=tabId;
		}
	}
	
	public void setCurrentTab(String tag){
		mTabHost.setCurrentTabByTag(tag);
	}
}
