package cn.jiguang.b;

/**
 * Stand-in for a JPush core constants class (not served): the package name that
 * cn.jiguang.e.l skips; left empty.
 */
public class a_2 {

	public static final String c_2 = "";
}
