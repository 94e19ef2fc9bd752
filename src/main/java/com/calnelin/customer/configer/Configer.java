/*
 * Supplies fixed server and page addresses. getHost and getImgHost pick the host and image host
 * from the DEVELOP_MODE switch: false returns the normal values, true returns the test ones.
 */
package com.calnelin.customer.configer;

public class Configer {
    /**
     * Compile-time constant, so each branch below is fixed when the code is built.
     */
    public static final boolean DEVELOP_MODE=false;

    private static final String HOST_TEST = "http://203.0.113.10";
    private static final String HOST_NORMAL = "http://service.example";
    private static final String IMAGE_TEST = "http://203.0.113.10";
    private static final String IMAGE_NORMAL = "http://service.example";

    /**
     * Loads a page bundled in the app's assets instead of one from a server.
     */
    public static final String AGREEMENT = "file:///android_asset/protocol.html";
    public static final String INVITE_URL = "http://service.example/mobile/register.html";
    public static final String MESSAGE_URL = "http://service.example/mobile/message.html";
    public static final String TOPIC_URL = "http://service.example/mobile/topicDetail.html";

    public static String getHost() {
        if (DEVELOP_MODE) {
            return HOST_TEST;
        } else {
            return HOST_NORMAL;
        }
    }
    public static String getImgHost() {
        if (DEVELOP_MODE) {
            return IMAGE_TEST;
        } else {
            return IMAGE_NORMAL;
        }
    }
}
