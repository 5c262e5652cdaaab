/*
 * Enumerates four keyboard event kinds, with no fields or behavior.
 */
package com.nordenex.imsdk.imkit.widget;

public enum KeyboardEvent {
    ACTION, INACTION, DESTROY, CLICK
}
