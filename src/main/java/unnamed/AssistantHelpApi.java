/*
 * Sends a message's content to the assistant-answers endpoint and turns the reply into local chat
 * messages. requestAnswers builds the request body with buildRequestJson. On success it inserts
 * the question's description as a text message from the current user, then an AssistantHelpMessage
 * carrying the reply text and follow-up questions under the fixed id built from 100000. Both
 * inserts go into the SYSTEM conversation, and each inserted message is posted on EventBus2. Error
 * codes and insert failures are ignored.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.im.message.AssistantHelpMessage;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantHelpApi {
    /**
     * Either question or the response may be null; each is checked, so a missing one only skips
     * its message. The two inserts are started in this order but each completes asynchronously.
     */
    public static void requestAnswers(HepMessageContent content, final AssistantHelpMessage.Question question,
                                      Integer id, Integer lastId) {
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.ASSISTANT_ANSWERS, buildRequestJson(content, id, lastId), new ApiCallback<AssistantHelpResponse>(AssistantHelpResponse.class) {
            @Override
            public boolean onSuccess(AssistantHelpResponse response) {
                if (question != null) {
                    sendQuestionDesc(question);
                }
                if (response != null) {
                    sendAnswer(response);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * The text message goes into the conversation keyed by "100000" with the current user as
     * sender, so the description is recorded as sent by that user; a failed insert is dropped
     * without retry.
     */
    private static void sendQuestionDesc(AssistantHelpMessage.Question question) {
        HepTextMessage message = new HepTextMessage();
        message.setContent(question.getDesc());
        MessageSender.getInstance().insertMessage(HepConversationType.SYSTEM, String.valueOf(100000),
                MessageSender.getCurrentUserId(), message, new HepIMClient.ResultCallback<HepMessage>() {
                    @Override
                    public void onSuccess(HepMessage message) {
                        EventBus2.getInstance().post(message);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Adds each field only when its input is non-null, so null content with null ids yields an
     * empty object. Example: a HepTextMessage with id 5 and lastId null gives content, objectname,
     * msg and id set to 5, with no last_id. A JSONException is printed and the partly filled
     * object is still returned.
     */
    private static JSONObject buildRequestJson(HepMessageContent content, Integer id, Integer lastId) {
        JSONObject json = new JSONObject();
        try {
            if (content != null) {
                json.put("content", content.getDataString());
                json.put("objectname", ConversationIds.getObjectName(content.getClass()));
                if (content instanceof HepTextMessage) {
                    json.put("msg", content.getContent());
                }
            }
            if (id != null) {
                json.put("id", id.intValue());
            }
            if (lastId != null) {
                json.put("last_id", lastId.intValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses "100000" as both target and sender, and attaches the cached user entity for that id
     * only when UserCache has one. After a successful insert it also posts a ConnectionEvent(true)
     * besides the message itself.
     */
    private static void sendAnswer(AssistantHelpResponse response) {
        AssistantHelpMessage message = new AssistantHelpMessage();
        message.setQuestionList(response.getQuestions());
        message.setContent(response.getContent());
        String senderId = String.valueOf(100000);
        HepUserEntity userEntity = UserCache.getUserEntity(senderId);
        if (userEntity != null) {
            message.setUserEntity(userEntity);
        }
        MessageSender.getInstance().insertMessage(HepConversationType.SYSTEM, senderId, senderId, message, new HepIMClient.ResultCallback<HepMessage>() {
            @Override
            public void onSuccess(HepMessage message) {
                EventBus2.getInstance().post(message);
                EventBus2.getInstance().post(new AudioConfig.ConnectionEvent(true));
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Gson fills content from the "content" key and questions from the "question" key of the
     * reply.
     */
    class AssistantHelpResponse extends BaseResponse2 {
        @SerializedName("content")
        private String content;
        @SerializedName("question")
        private List<AssistantHelpMessage.Question> questions;

        private AssistantHelpResponse() {}

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<AssistantHelpMessage.Question> getQuestions() {
            return questions;
        }

        public void setQuestions(List<AssistantHelpMessage.Question> questions) {
            this.questions = questions;
        }
    }
}
