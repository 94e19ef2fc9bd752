package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM library's Conversation (not served): the conversation type.
 */
public class Conversation {

	private Conversation() {
	}

	public enum ConversationType {
		CUSTOMER_SERVICE("customer_service");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** The path segment of the conversation Uri. */
		public String getName() {
			return name;
		}
	}
}
