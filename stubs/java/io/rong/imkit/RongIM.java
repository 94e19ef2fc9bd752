package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the RongCloud IM kit's RongIM (the chat service is not served): connect succeeds
 * for a non-empty token, the customer-service chat opens the app's conversation screen through
 * the implicit Intent {@code rong://<package>/conversation/customer_service?targetId=..&title=..},
 * and the static getters show tests what the app registered.
 */
public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	private static Context sContext;
	private static RongIMClient.OnReceiveMessageListener sReceiveMessageListener;
	private static String sConnectedToken;

	private RongIM() {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		sReceiveMessageListener = listener;
	}

	/**
	 * A non-empty token connects (onSuccess with a user id made from the token), an empty one
	 * answers onTokenIncorrect, a null one onError; always later, on the main looper.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		final boolean ok = token != null && token.trim().length() > 0;
		if (ok) {
			sConnectedToken = token;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (ok) {
					callback.onSuccess("rc" + Integer.toHexString(token.hashCode()));
				} else if (token == null) {
					callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
				} else {
					callback.onTokenIncorrect();
				}
			}
		});
	}

	public void logout() {
		sConnectedToken = null;
	}

	public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo customServiceInfo) {
		Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
				.appendPath("conversation")
				.appendPath(Conversation.ConversationType.CUSTOMER_SERVICE.getName())
				.appendQueryParameter("targetId", customerServiceId)
				.appendQueryParameter("title", title)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Tests only: the token of the current connection, or null (never connected / logged out). */
	public static String getConnectedToken() {
		return sConnectedToken;
	}

	/** Tests only: the listener the app registered with setOnReceiveMessageListener. */
	public static RongIMClient.OnReceiveMessageListener getReceiveMessageListener() {
		return sReceiveMessageListener;
	}
}
