/*
 * Both static methods build a string parameter map, pass it through encodeParams from BaseRequest,
 * and post it with MyVolley to a path under Configer.getHost(). The response type is TopicResult,
 * and the caller's listener is passed along with the request.
 */
package com.calnelin.customer.bean;

import android.content.Context;

import com.calnelin.customer.configer.Configer;
import com.calnelin.customer.request.BaseRequest;
import com.calnelin.customer.util.SPUtils;
import com.calnelin.customer.volley.MyVolley;
import com.calnelin.customer.volley.VolleyListener;

import java.util.HashMap;

public class TopicRequest extends BaseRequest {

	
	/**
	 * Asks for one page of topics, sending the page number and page size as parameters.
	 */
	public static void getTopicList(Context context, int currentPage, int everyPage, VolleyListener<TopicResult> listener) {

		HashMap<String, String> params = new HashMap<String, String>();

		// Page values are sent as decimal strings, so 2 becomes "2". No range check is made here.
		params.put("pageNo", currentPage + "");
		params.put("pageSize", everyPage + "");

		MyVolley.post(context, Configer.getHost() + "/api/subject/getSubjectPage.do", TopicResult.class, encodeParams(params), listener);
	}

	/**
	 * 评论主题
	 * @param context
	 * @param conetent  评论内容
	 * @param subjectId //主题ID
	 * @param listener
	 */
	public static void comment(Context context, String conetent,String subjectId, VolleyListener<TopicResult> listener) {

		HashMap<String, String> params = new HashMap<String, String>();

		// The member id is read from SPUtils at call time, not passed in by the caller.
		params.put("memberId", SPUtils.getInstance().readMemberId());
		params.put("content", conetent);
		params.put("subjectId", subjectId);

		MyVolley.post(context, Configer.getHost() + "/api/subject/saveSubjectComment.do", TopicResult.class, encodeParams(params), listener);
	}

}
