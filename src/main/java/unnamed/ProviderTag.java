package unnamed;

import com.nordenex.imsdk.entity.HepMessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a message provider (a row of the message list): the content type it shows and how its row
 * looks. BaseMessageProvider reads it on every bind.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends HepMessageContent> messageContent();

    boolean showBubble() default true;

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean showWarning() default true;

    boolean showProgress() default true;

    boolean showReadState() default true;

    boolean showSummaryWithName() default true;

    boolean showSenderName() default true;

    boolean wideContent() default false;

    boolean hide() default false;
}
