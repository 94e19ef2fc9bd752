/*
 * Lazily created singleton over one private preferences file, with save and read pairs for login,
 * location, cached page JSON and profile values. init must run first, because every access uses
 * the stored context. All values are stored as strings and written with apply, so a later read
 * sees them at once while disk writing happens in the background. A missing key reads back as an
 * empty string.
 */
package com.calnelin.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储（SharedPreferences）
 */
public class SPUtils {
	private static final String FILE_NAME = "car_customer";
	private static final String KEY_MEMBER_ID = "memberId";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_RONG_CLOUD_TOKEN = "rongCloudToken";
	private static final String KEY_CODE_SESSION_ID = "codeSessionId";
	private static final String KEY_CITY = "city";
	private static final String KEY_LATITUDE = "latitude";
	private static final String KEY_LONGITUDE = "longitude";
	private static final String KEY_HOME = "home";
	private static final String KEY_PAY_CAR = "payCar";
	private static final String KEY_HEADER_URL = "headerUrl";
	private static final String KEY_WX_OPENID = "wxOpenid";

	private static SPUtils mSPUtils;
	private static Context mContext;

	private SPUtils() {
	}

	/**
	 * 在Application中初始化
	 */
	public static void init(Context context) {
		// Keeping the application context rather than an activity avoids holding a screen alive.
		mContext = context.getApplicationContext();
	}

	/**
	 * The instance has no fields of its own, so even a second instance would behave the same.
	 */
	public static SPUtils getInstance() {
		if (mSPUtils == null) {
			mSPUtils = new SPUtils();
		}
		return mSPUtils;
	}

	private SharedPreferences getSp() {
		return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private void save(String key, String value) {
		getSp().edit().putString(key, value).apply();
	}

	private String read(String key) {
		// The empty default lets callers test absence with StringUtils.isEmptyString instead of
		// null checks.
		return getSp().getString(key, "");
	}

	public void saveMemberId(String memberId) {
		save(KEY_MEMBER_ID, memberId);
	}

	public String readMemberId() {
		return read(KEY_MEMBER_ID);
	}

	public void savePhone(String phone) {
		save(KEY_PHONE, phone);
	}

	public String readPhone() {
		return read(KEY_PHONE);
	}

	public void saveRongCloudToken(String token) {
		save(KEY_RONG_CLOUD_TOKEN, token);
	}

	public String readRongCloudToken() {
		return read(KEY_RONG_CLOUD_TOKEN);
	}

	public void saveCodeSessionId(String sessionId) {
		save(KEY_CODE_SESSION_ID, sessionId);
	}

	public String readCodeSessionId() {
		return read(KEY_CODE_SESSION_ID);
	}

	public void saveCity(String city) {
		save(KEY_CITY, city);
	}

	public String readCity() {
		return read(KEY_CITY);
	}

	/**
	 * Doubles go through String.valueOf so a single string store serves every key; e.g. 31.23 is
	 * saved as "31.23".
	 */
	public void saveLatitude(double latitude) {
		save(KEY_LATITUDE, String.valueOf(latitude));
	}

	public double readLatitude() {
		return readDouble(KEY_LATITUDE);
	}

	public void saveLongitude(double longitude) {
		save(KEY_LONGITUDE, String.valueOf(longitude));
	}

	public double readLongitude() {
		return readDouble(KEY_LONGITUDE);
	}

	private double readDouble(String key) {
		String value = read(key);
		// A coordinate that was never saved reads as 0; stored text that is not a number would
		// throw NumberFormatException.
		return StringUtils.isEmptyString(value) ? 0 : Double.parseDouble(value);
	}

	public void saveHome(String json) {
		save(KEY_HOME, json);
	}

	public String readHomeJson() {
		return read(KEY_HOME);
	}

	public void savePayCar(String json) {
		save(KEY_PAY_CAR, json);
	}

	public String readPayCar() {
		return read(KEY_PAY_CAR);
	}

	public void saveheaderUrl(String headerUrl) {
		save(KEY_HEADER_URL, headerUrl);
	}

	public String readheaderUrl() {
		return read(KEY_HEADER_URL);
	}

	public void savewxOpenid(String openid) {
		save(KEY_WX_OPENID, openid);
	}

	public String readwxOpenid() {
		return read(KEY_WX_OPENID);
	}
}
