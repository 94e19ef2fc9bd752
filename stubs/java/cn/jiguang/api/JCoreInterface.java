package cn.jiguang.api;

/**
 * Stand-in for the JPush core's JCoreInterface (not served): the service action that
 * cn.jiguang.e.l queries; left empty.
 */
public class JCoreInterface {

	public static final String a_4 = "";
}
