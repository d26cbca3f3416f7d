/*
 * Declares an empty public class with no fields or methods.
 */
package com.quabelor.coreTwoUtil;

public class GAndroidUIUtil {

}
