package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (not served): the platforms in use.
 */
public enum SHARE_MEDIA {
	WEIXIN
}
