package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM library's CSCustomServiceInfo (not served): the visitor's
 * details sent with a customer-service chat.
 */
public class CSCustomServiceInfo {

	private String nickName;

	private CSCustomServiceInfo() {
	}

	public static class Builder {

		private String nickName;

		public Builder nickName(String nickName) {
			this.nickName = nickName;
			return this;
		}

		public CSCustomServiceInfo build() {
			CSCustomServiceInfo info = new CSCustomServiceInfo();
			info.nickName = nickName;
			return info;
		}
	}
}
