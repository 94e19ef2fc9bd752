/*
 * Builds the request parameters for member account actions (register, login, profile and WeChat
 * binding, verification codes, password reset, gift cards, withdrawal, paged records and image
 * upload) and sends each to a path under Configer.getHost(). The reply is parsed into the result
 * class passed alongside. Every call runs its map through the inherited encodeParams. All but the
 * upload then POST that map through MyVolley, while the upload sends a multipart body. Calls that
 * read the phone or member id from SPUtils rely on a login having stored them. Passwords are only
 * ever sent as MD5 digests.
 */
package com.calnelin.customer.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.calnelin.customer.bean.BalanceResult;
import com.calnelin.customer.bean.InviteRecordResult;
import com.calnelin.customer.bean.LoginResult;
import com.calnelin.customer.bean.RecordResult;
import com.calnelin.customer.bean.RegistResult;
import com.calnelin.customer.bean.SendCodeResult;
import com.calnelin.customer.bean.UploadPicResult;
import com.calnelin.customer.bean.VipCountResult;
import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.util.ImageUtils;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.util.StringUtils;
import com.calnelin.customer.volley.MultipartEntity;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;
import com.calnelin.customer.weixinpay.MD5Util;

import java.util.HashMap;

public class UserRequest extends BaseRequest {
	//修改用户信息
	public static void modifyUserInfo(Context context,String name,String headerUrl, VolleyListener<Object> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", SPUtils.getInstance().readPhone());
		params.put("id", SPUtils.getInstance().readMemberId());
		// name and headerUrl are only put when non-empty, so a call changing one field leaves the
		// other out of the request entirely.
		if(!StringUtils.isEmptyString(name)){
			params.put("name", name);
		}
		if(!StringUtils.isEmptyString(headerUrl)){
			params.put("headerUrl", headerUrl);
		}
		MyVolley.post(context,
				Configer.getHost() + "/api/member/modifyInfo.do",
				Object.class, encodeParams(params), volleyListener);
	}

	//个人中心绑定微信
	public static void bindWX(Context context,String wxName,String headerUrl,
										String wxOpenid,String rxToken,VolleyListener<Object> volleyListener) {
		// Shares the modifyInfo.do endpoint with modifyUserInfo. The WeChat fields are always put,
		// even when null, while headerUrl is added only when non-empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", SPUtils.getInstance().readPhone());
		params.put("id", SPUtils.getInstance().readMemberId());
		if(!StringUtils.isEmptyString(headerUrl)){
			params.put("headerUrl", headerUrl);
		}
		params.put("wxOpenid", wxOpenid);
		params.put("wxName", wxName);
		params.put("rxToken", rxToken);
		MyVolley.post(context,
				Configer.getHost() + "/api/member/modifyInfo.do",
				Object.class, encodeParams(params), volleyListener);
	}
	//注册
	public static void regist(Context context, String phone, String pwd,
							   String code, String sessionId , VolleyListener<RegistResult> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The password is sent as the MD5 digest of its UTF-8 bytes, never as plain text.
		params.put("password", MD5Util.MD5Encode(pwd, "UTF-8"));
		params.put("code", code);
		params.put("sessionId", sessionId);
		MyVolley.post(context,
				Configer.getHost() + "/api/member/registeMember.do",
				RegistResult.class, encodeParams(params), volleyListener);
	}
	//绑定手机
	public static void bindPhone(Context context, String phone, String pwd,
							 String code, String sessionId ,String wxName,String headerUrl,
							 String wxOpenid,String rxToken,VolleyListener<RegistResult> volleyListener) {
		// Posts to the same registration endpoint as regist with the same four fields plus the
		// WeChat profile. wxName fills both name and wxName, and headerUrl is put even when empty.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", MD5Util.MD5Encode(pwd, "UTF-8"));
		params.put("code", code);
		params.put("sessionId", sessionId);
		params.put("name", wxName);
		params.put("headerUrl", headerUrl);
		params.put("wxOpenid", wxOpenid);
		params.put("wxName", wxName);
		params.put("rxToken", rxToken);
		MyVolley.post(context,
				Configer.getHost() + "/api/member/registeMember.do",
				RegistResult.class, encodeParams(params), volleyListener);
	}
	//登录
	public static void login(Context context, String phone, String pwd,
									  VolleyListener<LoginResult> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The digest is computed as in regist but sent under md5Password, whereas regist uses
		// password and findPwd uses newPassword.
		params.put("md5Password", MD5Util.MD5Encode(pwd, "UTF-8"));
		MyVolley.post(context,
				Configer.getHost() + "/api/member/login.do",
				LoginResult.class, encodeParams(params), volleyListener);
	}

	//微信登录
	public static void loginWX(Context context,String openId,
			 VolleyListener<LoginResult> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same login endpoint as login, but only openId is sent, with no phone or password.
		params.put("openId", openId);
		MyVolley.post(context,
				Configer.getHost() + "/api/member/login.do",
				LoginResult.class, encodeParams(params), volleyListener);
	}
	//使用礼品卡
	public static void useCard(Context context,String code,
							 VolleyListener<Object> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		// The member id comes from stored login state rather than from an argument.
		params.put("memberId", SPUtils.getInstance().readMemberId());
		MyVolley.post(context,
				Configer.getHost() + "/api/prepaycard/use.do",
				Object.class, encodeParams(params), volleyListener);
	}

	//获取验证码
	public static void getCode(Context context, String phone,
							 VolleyListener<SendCodeResult> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		MyVolley.post(context,
				Configer.getHost() + "/api/member/getCode.do",
				SendCodeResult.class, encodeParams(params), volleyListener);
	}
	//找回密码
	public static void findPwd(Context context, String phone,String newPwd,String code,String sessionId,
							   VolleyListener<Object> volleyListener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The new password is hashed exactly like regist's before sending.
		params.put("newPassword", MD5Util.MD5Encode(newPwd, "UTF-8"));
		params.put("code", code);
		params.put("sessionId", sessionId);
		MyVolley.post(context,
				Configer.getHost() + "/api/member/findPassword.do",
				Object.class, encodeParams(params), volleyListener);
	}

	/**
	 * 上传图片
	 * @param context
	 * @param bitmap
	 * @param volleyListener
	 */
	public static void uploadPic(Context context, Bitmap bitmap,VolleyListener<UploadPicResult> volleyListener) {
		HashMap<String, String> pararms = new HashMap<String, String>();
		// The map starts empty, so the checksum read below can only be a value that this
		// encodeParams call put into the map itself.
		encodeParams(pararms);
		MultipartEntity multiPartEntity = new MultipartEntity();
		// The bitmap is turned into bytes by ImageUtils and sent as the file part, with from fixed
		// to android.
		multiPartEntity.addBinaryPart("file", ImageUtils.bitmap2Bytes(bitmap));
		multiPartEntity.addStringPart("from", "android");
		multiPartEntity.addStringPart("checksum", pararms.get("checksum"));
		MyVolley.Uploadimage(context,
				Configer.getHost()+"/api/upload/uploadImage.do", UploadPicResult.class,multiPartEntity,
				volleyListener);
	}
	/**
	 * 获取VIP次数统计
	 * @param context
	 * @param memberId
	 * @param volleyListener
	 */
	public static void getVipCount(Context context,String memberId,VolleyListener<VipCountResult> volleyListener){
		HashMap<String, String> pararms = new HashMap<String, String>();
		pararms.put("memberId", memberId);
		// Unlike the other member calls, memberId here is taken from the argument, not from
		// SPUtils.
		MyVolley.post(context, Configer.getHost()+"/api/memberorder/getMemberCounts.do", VipCountResult.class,encodeParams(pararms), volleyListener);
	}
	/**
	 * 提现
	 * @param context
	 * @param bankCardId
	 * @param sum
	 * @param type
	 * @param volleyListener
	 */
	public static void tixian(Context context,String bankCardId,String sum,int type,VolleyListener<BalanceResult> volleyListener){
		HashMap<String, String> pararms = new HashMap<String, String>();
		pararms.put("memberId", SPUtils.getInstance().readMemberId());
		// bankCardId is optional and omitted when empty. type is sent as its decimal string, for
		// example 2 becomes "2".
		if(!StringUtils.isEmptyString(bankCardId)){
			pararms.put("bankCardId", bankCardId);
		}

		pararms.put("sum", sum);
		pararms.put("type", type+"");
		MyVolley.post(context, Configer.getHost()+"/api/member/withdraw.do", BalanceResult.class,encodeParams(pararms), volleyListener);
	}
	/**
	 * 获取邀请记录
	 * @param context
	 * @param pageNo
	 * @param pageSize
	 * @param volleyListener
	 */
	public static void getInviteRecord(Context context,int pageNo,int pageSize,VolleyListener<InviteRecordResult> volleyListener){
		HashMap<String, String> pararms = new HashMap<String, String>();
		pararms.put("id", SPUtils.getInstance().readMemberId());
		// Paging values are sent as strings, so pageNo 1 with pageSize 20 sends "1" and "20".
		pararms.put("pageNo", pageNo+"");
		pararms.put("pageSize", pageSize+"");
		MyVolley.post(context, Configer.getHost()+"/api/member/inviteList.do", InviteRecordResult.class,encodeParams(pararms), volleyListener);
	}
	/**
	 * 余额交易记录
	 * @param context
	 * @param pageNo
	 * @param pageSize
	 * @param volleyListener
	 */
	public static void getRecord(Context context,int pageNo,int pageSize,VolleyListener<RecordResult> volleyListener){
		HashMap<String, String> pararms = new HashMap<String, String>();
		// Same paging shape as getInviteRecord, with the stored member id under id.
		pararms.put("id", SPUtils.getInstance().readMemberId());
		pararms.put("pageNo", pageNo+"");
		pararms.put("pageSize", pageSize+"");
		MyVolley.post(context, Configer.getHost()+"/api/member/jiaoyijilu.do", RecordResult.class,encodeParams(pararms), volleyListener);
	}
	public static void getUserInfo(Context context,String phone,VolleyListener<LoginResult> volleyListener){
		// The stored member id is the only value sent, and the reply is parsed as LoginResult.
		HashMap<String, String> pararms = new HashMap<String, String>();
		pararms.put("id", SPUtils.getInstance().readMemberId());
		MyVolley.post(context, Configer.getHost()+"/api/member/getInfo.do", LoginResult.class,encodeParams(pararms), volleyListener);
	}
}
