/*
 * Builds an invite poster and hands it to ShareManager each time the share label is tapped. The
 * background drawable is decoded into a mutable ARGB_8888 copy. A QR code is drawn on it, centred
 * horizontally and 30 dp above the bottom edge. The QR code encodes a register link built from the
 * stored phone, a fixed "android" source and a checksum.
 */
package com.calnelin.customer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.calnelin.customer.base.BaseActivity;
import com.calnelin.customer.request.BaseRequest;
import com.calnelin.customer.util.DensityUtils;
import com.calnelin.customer.util.SPUtils;
import com.example.umengshare.ShareManager;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;

public class InviteActivity extends BaseActivity{

	@Override
	protected void loadLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invite);
	}

	@Override
	protected void setView() {
		
	}

	@Override
	protected void setValue() {
		
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				invite();
			}
		});
	}

	protected void invite() {
		shareInvitePoster();
	}

	private void shareInvitePoster() {
		// The copy is needed because a Canvas can only draw into a mutable bitmap.
		Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.bg_invite).copy(Bitmap.Config.ARGB_8888, true);
		// The QR side is two thirds of the poster width, divided first: a 1000 px wide poster
		// gives 1000 / 3 * 2 = 666 px.
		Bitmap bitmap = createQRCode(pic.getWidth() / 3 * 2, getUrl());
		// When encoding fails createQRCode returns null, and the poster is neither drawn on nor
		// shared.
		if (bitmap != null) {
			Canvas canvas = new Canvas(pic);
			// For a 1000 px poster and a 666 px code, x = (1000 - 666) / 2 = 167. y places the
			// code's bottom edge 30 dp above the poster's bottom.
			canvas.drawBitmap(bitmap, (pic.getWidth() - bitmap.getWidth()) / 2, pic.getHeight() - bitmap.getHeight() - DensityUtils.dp2px(this, 30), null);
			ShareManager.getInstance().sharePic(this, pic);
		}
	}

	private String getUrl(){
		// The map starts holding only the phone; after BaseRequest.encodeParams runs on it, its
		// "checksum" entry is read back into the link.
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("phone", SPUtils.getInstance().readPhone());
		BaseRequest.encodeParams(params);
		
		StringBuilder builder = new StringBuilder();
		builder.append("http://carservice.example/mobile/register.html?");
		builder.append("phone=").append(SPUtils.getInstance().readPhone());
		builder.append("&");
		builder.append("from=").append("android");
		builder.append("&");
		builder.append("checksum=").append(params.get("checksum"));
		
		return builder.toString();
	}
	
	private Bitmap createQRCode(int size, String url) {
		Bitmap bitmap = null;
		try {
			// A WriterException is printed and null is returned, which the caller treats as
			// nothing to share.
			bitmap = EncodingHandler.createQRCode(url, size);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected String getCustomTitle() {
		return "邀请好友";
	}

}
