package cn.jiguang.e;

import android.content.Context;

/**
 * Stand-in for the JPush core's background task that cn.jiguang.e.l starts (not served):
 * does nothing.
 */
final class m implements Runnable {

	m(long msSleepTime, Context context) {
	}

	@Override
	public void run() {
	}
}
