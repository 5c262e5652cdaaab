/*
 * Maps message content classes to the provider classes that render them, in a static map filled
 * when the class loads. A lookup uses the exact runtime class of the content, so a subclass of a
 * registered type is not matched. A null or unregistered content falls back to UnknownMessageItem.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepGroupWxNotificationMessage;
import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepInfoNotificationMessage;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepStickerMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;
import com.nordenex.imsdk.entity.HepWxNotificationMessage;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.uikit.GroupATMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageProviderRegistry {
	/**
	 * A HashMap, so registering a content class a second time replaces its provider.
	 */
	private static Map<Class<? extends HepMessageContent>, Class<? extends BaseMessageProvider>> rendererMap = new HashMap();
	static {
		register(HepTextMessage.class, TextMessageItem.class);
		register(HepImageMessage.class, ImageMessageProvider.class);
		register(HepVoiceMessage.class, VoiceMessageItem.class);
		register(HepLocationMessage.class, LocationMessageProvider.class);
		register(HepStickerMessage.class, StickerMessageItem.class);
		register(HepInfoNotificationMessage.class, HepInfoNotificationTextItem.class);
		// The three notification types share one provider, and the text and GroupATMessage types
		// share another.
		register(HepWxNotificationMessage.class, HepInfoNotificationTextItem.class);
		register(HepGroupWxNotificationMessage.class, HepInfoNotificationTextItem.class);
		register(MotionMessage.class, MotionMessageProvider.class);
		register(GroupATMessage.class, TextMessageItem.class);
		register(HepUnknownMessage.class, UnknownMessageItem.class);
	}

	public MessageProviderRegistry() {
	}

	public static void register(Class<? extends HepMessageContent> contentClass, Class<? extends BaseMessageProvider> renderClass) {
		rendererMap.put(contentClass, renderClass);
	}

	public static Class<? extends BaseMessageProvider> getRendererClass(HepMessageContent message) {
		Class cl = null;
		if (message != null) {
			Class<? extends HepMessageContent> type = message.getClass();
			cl = (Class)rendererMap.get(type);
		}
		// A null message and an unregistered class both give UnknownMessageItem.
		return cl == null ? UnknownMessageItem.class : cl;
	}

	public static List<Class<? extends BaseMessageProvider>> getAllRenderers() {
		List<Class<? extends BaseMessageProvider>> list = new ArrayList();
		// The list is one entry per registration, duplicates included. With the eleven built-in
		// registrations it has eleven entries, and HepInfoNotificationTextItem appears three
		// times.
		list.addAll(rendererMap.values());
		return list;
	}
}
