/*
 * Connects received IM messages to the local UserMessage table managed through greenDAO.
 * MessageRecorder turns an incoming message into a stored row, keeping the text or a fixed
 * placeholder label plus a Base64-decoded extra. It can also delete all rows from one sender.
 * MessageQuery reads the table back with presence checks and type filters. It also builds the
 * conversation list, which combines one entry per ordinary chat row with one summary entry per
 * folder of grouped message types. Some methods open a fresh DAO session through newSession, while
 * others go through the application's getDaoSession.
 */
package com.nordenex.hepaiandroid.common.im;

import android.content.Context;
import android.util.Base64;

import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.application.beans.UserMessageDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SortTimeComparator;
import unnamed.ConversationItem;

public class MessageHelper implements Serializable {

	public static class MessageRecorder {

		/**
		 * Removes every stored row whose sender id equals senderId in one transaction; when
		 * nothing matches, no delete is issued.
		 */
		public static void deleteBySenderId(Context context, String senderId) {
			UserMessageDao dao = MyApplication.getDaoMaster(context).newSession().getUserMessageDao();

			QueryBuilder<UserMessage> builder = dao.queryBuilder();
			builder.where(UserMessageDao.Properties.SenderId.eq(senderId));

			List<UserMessage> messages = builder.list();
			if (messages != null && messages.size() > 0) {
				dao.deleteInTx(messages);
			}
		}

		/**
		 * Builds a UserMessage from a received message, inserts it and returns the inserted
		 * object; the stored time is the receive time.
		 */
		public static UserMessage convertAndSave(Context context, Message message) {
			UserMessage userMsg = new UserMessage();
			userMsg.setSenderId(message.getSenderUserId());

			// 1000000 marks an ordinary chat message
			userMsg.setType(1000000);
			userMsg.setTime(message.getReceivedTime());

			// Title, icon URL and user id come from the user info attached to the content when it
			// is present; without it they stay unset.
			UserInfo userInfo = message.getContent().getUserInfo();
			if (userInfo != null) {
				userMsg.setTitle(userInfo.getName());
				if (userInfo.getPortraitUri() != null) {
					userMsg.setIconUrl(userInfo.getPortraitUri().toString());
				}
				userMsg.setUserId(userInfo.getUserId());
			}

			// This runs after the user-info branch, so the stored user id is the sender id even
			// when the attached info carried another one.
			userMsg.setUserId(message.getSenderUserId());

			// Only text messages keep their body; image, voice, rich-content and location messages
			// store a fixed placeholder label instead, and all five keep their decoded extra.
			if (message.getContent() instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) message.getContent();
				String extra = decodeExtra(textMessage.getExtra());
				userMsg.setData(textMessage.getContent());
				userMsg.setExtra(extra);
			} else if (message.getContent() instanceof ImageMessage) {
				userMsg.setData("[图片]");
				ImageMessage imageMessage = (ImageMessage) message.getContent();
				userMsg.setExtra(decodeExtra(imageMessage.getExtra()));
			} else if (message.getContent() instanceof VoiceMessage) {
				userMsg.setData("[语音]");
				VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
				userMsg.setExtra(decodeExtra(voiceMessage.getExtra()));
			} else if (message.getContent() instanceof RichContentMessage) {
				userMsg.setData("[图片]");
				RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
				userMsg.setExtra(decodeExtra(richContentMessage.getExtra()));
			} else if (message.getContent() instanceof LocationMessage) {
				userMsg.setData("[位置]");
				LocationMessage locationMessage = (LocationMessage) message.getContent();
				userMsg.setExtra(decodeExtra(locationMessage.getExtra()));
			} else {
				// Any other content type gets a generic label and no extra.
				userMsg.setData("新消息...");
			}

			// The insert goes through the shared session, unlike deleteBySenderId, which opens a
			// new one.
			MyApplication.getDaoSession(context).getUserMessageDao().insert(userMsg);
			return userMsg;
		}

		/**
		 * Extras are stored Base64-decoded as a string in the platform default charset; null
		 * passes through, and input that is not valid Base64 makes Base64.decode throw
		 * IllegalArgumentException.
		 */
		private static String decodeExtra(String extra) {
			if (extra == null) {
				return null;
			}
			return new String(Base64.decode(extra.getBytes(), Base64.DEFAULT));
		}

	}

	public static class MessageQuery {

		/**
		 * Returns true when at least one row from senderId exists; it loads every matching row
		 * just to test for presence.
		 */
		public static boolean hasMessageFrom(Context context, String senderId) {
			QueryBuilder<UserMessage> builder = MyApplication.getDaoMaster(context).newSession().getUserMessageDao().queryBuilder();
			builder.where(UserMessageDao.Properties.SenderId.eq(senderId));

			List<UserMessage> messages = builder.list();
			if (messages != null && messages.size() > 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Loads the whole table and filters it in memory, keeping rows whose type equals any given
		 * type, in load order. The break stops after the first match, so repeated types such as
		 * (5, 5) still add each row once; null types yield an empty list.
		 */
		public static List<UserMessage> queryByTypes(Context context, int... types) {
			List<UserMessage> allMsgs = MyApplication.getDaoMaster(context).newSession().getUserMessageDao().loadAll();

			List<UserMessage> rlt = new ArrayList<>();
			if (types != null) {
				if (allMsgs != null && allMsgs.size() > 0) {
					for (UserMessage um : allMsgs) {
						for (int type : types) {
							if (type == um.getType()) {
								rlt.add(um);
								break;
							}
						}
					}
				}
			}
			return rlt;
		}

		/**
		 * Counts the rows matching any of the types by sizing the filtered list; no matches or
		 * null types give 0.
		 */
		public static int countByTypes(Context context, int... types) {
			List<UserMessage> rlt = queryByTypes(context, types);
			if (rlt != null && rlt.size() != 0) {
				return rlt.size();
			} else {
				return 0;
			}
		}

		/**
		 * Summarises one folder: type selects which message types belong to it, and the result is
		 * the newest of those rows plus how many of them are unread. Returns null for a null
		 * context or an empty folder.
		 */
		public static ConversationItem getLatestByType(Context context, int type) {
			if (context == null) {
				return null;
			}
			MyApplication.getInstance();
			QueryBuilder<UserMessage> builder = MyApplication.getDaoSession(context).getUserMessageDao().queryBuilder();

			// each folder type groups several message types: count the unread ones, then select all of them
			long unreadCount = 0;
			// A type matching no case adds no condition, so the newest row of the whole table is
			// returned with an unread count of 0.
			switch (type) {
			case 1048576:
				builder.where(builder.and(

				builder.or(UserMessageDao.Properties.Type.eq(1051576), UserMessageDao.Properties.Type.eq(1051577), UserMessageDao.Properties.Type.eq(1051578)),

				UserMessageDao.Properties.Read.eq(new Boolean(false))), new WhereCondition[0]);
				unreadCount = builder.count();

				// A new builder is needed because where() adds to existing conditions; reusing the
				// first one would keep the unread filter and list only unread rows.
				builder = MyApplication.getDaoSession(context).getUserMessageDao().queryBuilder();
				builder.where(
				builder.or(UserMessageDao.Properties.Type.eq(1051576), UserMessageDao.Properties.Type.eq(1051577), UserMessageDao.Properties.Type.eq(1051578)), new WhereCondition[0]);
				break;
			case 1114112:
				builder.where(builder.and(builder.or(UserMessageDao.Properties.Type.eq(1116112), UserMessageDao.Properties.Type.eq(1116113)), UserMessageDao.Properties.Read.eq(new Boolean(false))), new WhereCondition[0]);
				unreadCount = builder.count();

				builder = MyApplication.getDaoSession(context).getUserMessageDao().queryBuilder();
				builder.where(
				builder.or(UserMessageDao.Properties.Type.eq(1116112), UserMessageDao.Properties.Type.eq(1116113)), new WhereCondition[0]);
				break;
			case 1179648:
				builder.where(builder.and(builder.or(UserMessageDao.Properties.Type.eq(1183648), UserMessageDao.Properties.Type.eq(16715681)), UserMessageDao.Properties.Read.eq(new Boolean(false))), new WhereCondition[0]);
				unreadCount = builder.count();

				builder = MyApplication.getDaoSession(context).getUserMessageDao().queryBuilder();
				builder.where(builder.or(UserMessageDao.Properties.Type.eq(1183648), UserMessageDao.Properties.Type.eq(16715681)), new WhereCondition[0]);
				break;
			}
			// Sorting newest first makes element 0 the latest message in the folder.
			builder.orderDesc(new Property[] { UserMessageDao.Properties.Time });

			List<UserMessage> rlt = builder.list();
			if (rlt != null && rlt.size() > 0) {
				UserMessage message = rlt.get(0);

				if (message != null) {
					ConversationItem ci = new ConversationItem();
					// The item takes the message's own type, not the folder type: if folder
					// 1048576's newest row has type 1051577, the item's type is 1051577.
					ci.setType(message.getType());

					ci.setUnreadCount((int) unreadCount);
					ci.setMessage(message);
					ci.setTime(message.getTime());
					return ci;
				}
			}
			return null;
		}

		/**
		 * Builds the conversation list: one item per ordinary chat row, each with unread count 0,
		 * then at most one summary item for each of the three folders, all sorted with
		 * SortTimeComparator.
		 */
		public static List<ConversationItem> getAllMessageItems(Context context) {
			List<ConversationItem> rlt = new ArrayList();

			MyApplication.getInstance();
			QueryBuilder<UserMessage> builder = MyApplication.getDaoSession(context).getUserMessageDao().queryBuilder();
			builder.where(UserMessageDao.Properties.Type.eq(Integer.valueOf(1000000)), new WhereCondition[0]);
			builder.orderDesc(new Property[] { UserMessageDao.Properties.Time });

			List<UserMessage> normalChatMsg = builder.list();
			// This counts every chat row regardless of read state; a zero count skips the loop.
			long unreadCount = builder.count();
			if (unreadCount > 0L) {
				for (UserMessage message : normalChatMsg) {
					ConversationItem ci = new ConversationItem();
					ci.setType(1000000);
					ci.setUnreadCount(0);
					ci.setMessage(message);
					ci.setTime(message.getTime());
					rlt.add(ci);
				}
			}

			queryByTypes(context, (int[]) null);

			// Each folder adds an item only when it holds at least one row.
			ConversationItem recSelfItem = getLatestByType(context, 1048576);
			if (recSelfItem != null) {
				rlt.add(recSelfItem);
			}

			ConversationItem actItem = getLatestByType(context, 1114112);
			if (actItem != null) {
				rlt.add(actItem);
			}

			ConversationItem meetingItem = getLatestByType(context, 1179648);
			if (meetingItem != null) {
				rlt.add(meetingItem);
			}

			Collections.sort(rlt, new SortTimeComparator());
			return rlt;
		}
	}
}
