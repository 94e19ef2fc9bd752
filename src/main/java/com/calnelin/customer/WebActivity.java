/*
 * Shows a web page whose title and URL come from intent extras, with a progress bar, and an
 * optional share button and comment box. setValue reads the extras, chooses whether the comment
 * bar shows, and calls initWeb to load mUrl. Back steps through the WebView history and closes the
 * activity once it is at the first page. Posting a comment needs a login and a topic from
 * EXTRA_TOPIC, and on success the page reloads.
 */
package com.calnelin.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.calnelin.customer.base.BaseShareActivity;
import com.calnelin.customer.bean.TopicRequest;
import com.calnelin.customer.bean.TopicResult;
import com.calnelin.customer.bean.TopicResult.TopicInfo;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.util.ToastUtils;
import com.calnelin.customer.volley.VolleyListener;
import com.example.umengshare.ShareManager;

/**
 * 网页显示
 */
public class WebActivity extends BaseShareActivity implements OnClickListener{

	/**
	 * Intent extra keys. EXTRA_SHARE and EXTRA_COMMENT are booleans that default to false when
	 * absent.
	 */
	public static final String EXTRA_TITLE="EXTRA_TITLE";
	public static final String EXTRA_URL="EXTRA_URL";
	public static final String EXTRA_SHARE="EXTRA_SHARE";
	public static final String EXTRA_SHAREURL="EXTRA_SHAREURL";
	public static final String EXTRA_TOPIC="EXTRA_TOPIC";
	public static final String EXTRA_COMMENT="EXTRA_COMMENT";
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private String mUrl;
	private EditText mEtComment;
	/**
	 * Topic supplied by EXTRA_TOPIC. The share action reads its title and subtitle, and commit
	 * sends its id.
	 */
	private TopicInfo mTopic;
	
	/*
	 * 配置WebView并加载mUrl
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb() {
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			// The bar follows the page's load progress and hides once it reaches 100.
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}

		});
		
		// With a WebViewClient set and the default false result, tapped links open inside this
		// WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		mWebView.loadUrl(mUrl);

	}
	
	public void onBackPressed() {
		back();
	}
	
	/**
	 * A null current URL or the starting URL means there is no page to go back to, so the activity
	 * closes.
	 */
	private void back(){
		final String url_old = mWebView.getUrl();
		
		if (url_old == null)
			finish();
		else if (url_old.equals(mUrl)) {
			finish();
		} else {
			mWebView.goBack();
			// The posted check runs after goBack. If the URL is still the one before pressing
			// back, the history step did nothing and the activity finishes instead.
			mWebView.post(new Runnable() {
				
				@Override
				public void run() {
					String url_new = mWebView.getUrl();
					if (url_new.equals(url_old)) {
						finish();
					}
				}
			});
		}
	}

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void setView() {
		mProgressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		mWebView = (WebView) findViewById(R.id.webView);
		mEtComment=(EditText) findViewById(R.id.et_comment);
	}

	@Override
	protected void setValue() {
		// Without extras no URL is known, so initWeb is not called and only the comment bar is
		// hidden.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			setTitle(bundle.getString(EXTRA_TITLE));
			mUrl = bundle.getString(EXTRA_URL);
			
			if(bundle.containsKey(EXTRA_TOPIC)){
				mTopic=((TopicInfo) bundle.getSerializable(EXTRA_TOPIC));
			}
			
			if(bundle.getBoolean(EXTRA_COMMENT, false)){
				findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.ll_comment).setVisibility(View.GONE);
			}
			
			initWeb();
			
			// The share URL is captured once here. Tapping the share icon does nothing when no
			// topic was passed.
			if(bundle.getBoolean(EXTRA_SHARE, false)){
				final String shareUrl=bundle.getString(EXTRA_SHAREURL);
				setMenuImg(R.drawable.ic_share,new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mTopic!=null){
							ShareManager.getInstance().share(WebActivity.this, shareUrl, mTopic.title, mTopic.subTitle,R.drawable.ic_launcher);
						}
						
					}
				});
			}
			
		}else{
			findViewById(R.id.ll_comment).setVisibility(View.GONE);
		}
		
		
	}

	@Override
	protected void setListener() {
		findViewById(R.id.img_commit).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected String getCustomTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case only prompts for login.
		case R.id.ll_comment:
			isLogin();
			break;
		case R.id.img_commit:
			if(isLogin()){
				commit();
			}
			break;
		default:
			break;
		}
	}

	private void commit(){
		// Blank input shows a prompt and sends nothing. Otherwise the text is posted against the
		// topic's id.
		if(StringUtils.isEmptyString(mEtComment.getText().toString())){
			ToastUtils.showToast("请输入评价内容");
		}else{
			showWaitingDialog();
			TopicRequest.comment(this, mEtComment.getText().toString(), mTopic.id, new VolleyListener<TopicResult>() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideWaitingDialog();
				}
				
				@Override
				public void onResponse(TopicResult response) {
					hideWaitingDialog();
					// On success the input is cleared and the page reloads.
					mEtComment.setText("");
					
					mWebView.reload();
				}
			});
		}
	}
}
