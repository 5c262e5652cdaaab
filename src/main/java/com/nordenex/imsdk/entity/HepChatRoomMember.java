/*
 * Chat-room member model: a user entity plus a private integer level.
 */
package com.nordenex.imsdk.entity;

import com.nordenex.imsdk.dao.HepUserEntity;

public class HepChatRoomMember extends HepUserEntity {
    private int level;
}
