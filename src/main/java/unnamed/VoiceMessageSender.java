/*
 * Sends a recorded voice file into the current conversation in stages. sendVoice inserts a local
 * voice message with its duration, posts it on the app event bus and then asks for an upload
 * token. uploadVoice uploads the file with that token, requests a string for the returned key,
 * sets that string as the message's uri and sends the message. Nothing happens until
 * setConversation has set a conversation, and a failure at the insert or upload step stops the
 * chain without any report.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.imsdk.manager.QiniuManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public class VoiceMessageSender {

	private HepConversation conversation;

	public void sendVoice(Uri uri, long startTime) {
		if (conversation != null) {
			// The duration in seconds is the time elapsed since startTime, both read from the
			// elapsedRealtime clock: 4500 ms gives 4.
			MessageSender.getInstance().insertMessage(conversation.getConversationType(), conversation.getTargetId(),
					conversation.getSenderUserId(),
					HepVoiceMessage.obtain(uri, (int) (SystemClock.elapsedRealtime() - startTime) / 1000),
					new HepIMClient.ResultCallback<HepMessage>() {
						@Override
						public void onSuccess(final HepMessage message) {
							// The inserted message is posted on the event bus before any upload
							// starts.
							AppEventBus.getInstance().post(message);
							UploadTokenManager.getInstance().requestToken(new TokenCallback() {
								@Override
								public void onToken(String token) {
									uploadVoice(conversation, message, token);
								}
							});
						}

						@Override
						public void onFailure() {}
					});
		}
	}

	private void uploadVoice(HepConversation conversation, final HepMessage voiceMessage, String token) {
		Uri uri = ((HepVoiceMessage) voiceMessage.getContent()).getUri();
		// The file name is the last path segment: /cache/123temp.voice gives 123temp.voice.
		String fileName = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
		QiniuManager.getInstance().upload(QiniuManager.UploadType.Audio, uri.getPath(), conversation.getSenderUserId(),
				fileName, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						// A failed upload never reaches the URL request, so nothing is sent.
						if (info == null || !info.isOK()) {
							return;
						}
						UploadTokenManager.getInstance().requestTokenFor(key, new TokenCallback() {
							@Override
							public void onToken(String url) {
								((HepVoiceMessage) voiceMessage.getContent()).setUri(Uri.parse(url));
								MessageSender.getInstance().sendMessage(voiceMessage, new SendCallbacks.SendCallback() {

									@Override
									public void onCreated(HepMessage message) {
										// Once the message is created, it is given received status
										// 2 and its stored content is updated.
										message.setReceivedStatus(new HepMessage.ReceivedStatus(2));
										MessageStatusHelper.updateMessageContent(message);
									}

									@Override
									public void onSucceeded(HepMessage message) {}

									@Override
									public void onFailed(HepMessage message, HepErrorCode error) {}
								});
							}
						});
					}
				}, null);
	}

	public void setConversation(HepConversation conversation) {
		this.conversation = conversation;
	}
}
