package com.nordenex.hepaiandroidnew.imagedeal.model;

import java.io.Serializable;

/**
 * Category info data, as the server sends it.
 */
public class CategoryInfo implements Serializable {
}
