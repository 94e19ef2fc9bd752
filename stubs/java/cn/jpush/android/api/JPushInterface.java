package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush SDK's JPushInterface (the push service is not served): records the
 * alias and tags set, which tests read with getAlias() / getTags().
 */
public class JPushInterface {

	private static String sAlias;
	private static Set<String> sTags = Collections.emptySet();

	private JPushInterface() {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		sAlias = alias;
		sTags = tags == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new HashSet<String>(tags));
		if (callback != null) {
			callback.gotResult(0, alias, sTags);
		}
	}

	/** Tests only: the alias last set, or null. */
	public static String getAlias() {
		return sAlias;
	}

	/** Tests only: the tags last set. */
	public static Set<String> getTags() {
		return sTags;
	}
}
