/*
 * Adds nothing to PlaceBase and serves as the element type of a province's city list.
 */
package com.nordenex.hepaiandroid.common.config.place;

public class City extends PlaceBase {
}
