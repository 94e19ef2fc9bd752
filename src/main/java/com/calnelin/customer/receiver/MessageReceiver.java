/*
 * Listens for incoming RongIMClient messages; onReceived takes no action and returns false for
 * every message it receives.
 */
package com.calnelin.customer.receiver;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MessageReceiver implements RongIMClient.OnReceiveMessageListener{

	@Override
	public boolean onReceived(Message message, int left) {
		return false;
	}

	protected void showMessageNotify(Context context,Message message) {
	}
}
