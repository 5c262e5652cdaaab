package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

/**
 * New friend data, as the server sends it.
 */
public class NewFriend implements Serializable {
}
