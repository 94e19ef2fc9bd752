/*
 * Declares a class whose body is empty.
 */
package com.calnelin.customer.constans;

public class Constants {
}
