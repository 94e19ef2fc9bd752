package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM library's RongIMClient (not served): only the callback types
 * the app implements.
 */
public class RongIMClient {

	private RongIMClient() {
	}

	public static abstract class ConnectCallback {

		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		PARAMETER_ERROR("parameter error");

		private final String message;

		ErrorCode(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	public interface OnReceiveMessageListener {

		boolean onReceived(Message message, int left);
	}
}
