package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM library's Message (not served): the type the app's
 * message listener receives.
 */
public class Message {
}
