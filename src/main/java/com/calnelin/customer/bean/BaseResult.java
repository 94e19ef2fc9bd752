/*
 * A common response envelope with an int code, a message, and a data payload kept as an untyped
 * Gson JsonArray.
 */
package com.calnelin.customer.bean;

import com.google.gson.JsonArray;

public class BaseResult {

    public int code;
    public String msg;

    public JsonArray data;

}
