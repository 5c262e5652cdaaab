/*
 * Maps message content classes to providers that produce a short text summary. The defaults are
 * added once, when the first getInstance builds the single instance. Lookup uses the content's
 * exact runtime class name, so a subclass of a registered class gets no summary. getSummary
 * returns null when there is no message, no content or no provider.
 */
package unnamed;

import com.nordenex.imsdk.entity.HepImageMessage;
import com.nordenex.imsdk.entity.HepLocationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepUnknownMessage;
import com.nordenex.imsdk.entity.HepVideoMessage;
import com.nordenex.imsdk.entity.HepVoiceMessage;

import java.util.HashMap;

public class MessageSummaryRegistry {
    /**
     * A static map, filled by the constructor, which runs only once through Holder.
     */
    private static HashMap<String, SummaryProvider> summaryProviders = new HashMap<>();

    private static class Holder{
        static MessageSummaryRegistry INSTANCE = new MessageSummaryRegistry();
    }

    public static MessageSummaryRegistry getInstance(){
        return Holder.INSTANCE;
    }

    private MessageSummaryRegistry(){
        //注册默认的消息摘要描述
        registerDefaults();
    }

    /**
     * 为消息类型注册一个摘要描述
     * @param tClass 消息类
     * @param provider 摘要描述提供者
     */
    public void register(Class<? extends HepMessageContent> tClass, SummaryProvider provider){
        String key = getKey(tClass);
        // The first provider registered for a class is kept. Registering another one for a class
        // that already has a default has no effect.
        if (!summaryProviders.containsKey(key)){
            summaryProviders.put(key, provider);
        }
    }

    /**
     * The key is the fully qualified class name, and superclasses are never consulted.
     */
    private String getKey(Class<? extends HepMessageContent> tClass){
        return tClass.getName();
    }

    private void registerDefaults(){
        register(HepImageMessage.class, new ImageSummary());
        register(HepVoiceMessage.class, new VoiceSummary());
        register(HepLocationMessage.class, new LocationSummary());
        register(HepVideoMessage.class, new VideoSummary());
        //注册未知消息的摘要提供者
        register(HepUnknownMessage.class, new UnknownSummary());
    }

    public boolean hasSummary(HepMessageContent content){
        return (content != null) && summaryProviders.containsKey(getKey(content.getClass()));
    }

    public String getSummary(HepMessage message){
        String summary = null;
        if (message != null && message.getContent() != null){
            // A missing provider leaves summary null, and the caller receives that null.
            SummaryProvider provider = summaryProviders.get(getKey(message.getContent().getClass()));
            if (provider != null){
                summary = provider.summarize(message);
            }
        }
        return summary;
    }

    public interface SummaryProvider{
        String summarize(HepMessage message);
    }

    /**
     * This and the other default providers ignore the message and return a fixed label.
     */
    class ImageSummary implements SummaryProvider{
        @Override
        public String summarize(HepMessage message) {
            return "[图片]";
        }
    }

    class VoiceSummary implements SummaryProvider{
        @Override
        public String summarize(HepMessage message) {
            return "[语音]";
        }
    }

    class LocationSummary implements SummaryProvider{
        @Override
        public String summarize(HepMessage message) {
            return "[位置]";
        }
    }

    class VideoSummary implements SummaryProvider{
        @Override
        public String summarize(HepMessage message) {
            return "[视频]";
        }
    }

    /**
     * Serves HepUnknownMessage, which ChatClient substitutes for any received content that is not
     * a HepMessageContent.
     */
    class UnknownSummary implements SummaryProvider{
        @Override
        public String summarize(HepMessage message) {
            return "当前版本过低，请升级星聊查看此消息!";
        }
    }
}
