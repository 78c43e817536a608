/*
 * Declares an empty class with no fields or methods.
 */
package com.brivotra.mysdk.util;

public class EmailUtils {

}
