package com.nordenex.imsdk.entity;

import java.io.Serializable;

/**
 * 聊天室信息模型
 */

public class HepChatRoomInfo implements Serializable {
}
