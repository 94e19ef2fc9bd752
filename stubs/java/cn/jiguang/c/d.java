package cn.jiguang.c;

/**
 * Stand-in for the JPush core's logger (not served): the levels cn.jiguang.e.l uses; logs
 * nothing.
 */
public class d {

	public static void c(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
	}

	public static void g(String tag, String msg) {
	}
}
