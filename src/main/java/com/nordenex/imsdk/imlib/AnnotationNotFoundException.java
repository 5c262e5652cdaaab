/*
 * Checked exception with only the default no-argument constructor.
 */
package com.nordenex.imsdk.imlib;

public class AnnotationNotFoundException extends Exception {
}
