package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

/**
 * A new-friend notice (a user who asked to be a contact).
 */
public class NewFriend implements Serializable {
}
