package unnamed;

import android.content.Context;
import android.view.View;

import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;

/**
 * Feature: 聊天界面功能点实现接口
 */
public interface ActionHandler {

  /**
   * 点击消息事件
   *
   * @param context 上下文
   * @param view 消息view
   * @param message 消息内容
   *
   * @return true：消费；false：不消费
   */
  boolean onMessageClick(Context context, View view, HepMessage message);

  /**
   * 点击头像事件
   *
   * @param context 上下文
   * @param conversationType 会话类型
   * @param userInfo 用户信息
   *
   * @return true：消费；false：不消费
   */
  boolean onPortraitClick(Context context, HepConversationType conversationType, HepUserEntity userInfo);

  /**
   * 点击链接事件
   *
   * @param context 上下文
   * @param url 消息链接
   *
   * @return true：消费；false：不消费
   */
  boolean onLinkClick(Context context, String url);

  /**
   * 长按消息事件
   *
   * @param context 上下文
   * @param view 长按消息view
   * @param message 消息内容
   *
   * @return true：消费；false：不消费
   */
  boolean onMessageLongClick(Context context, View view, HepMessage message);

  /**
   * 长按头像事件
   *
   * @param context 上下文
   * @param conversationType 会话类型
   * @param userInfo 用户信息
   *
   * @return true：消费；false：不消费
   */
  boolean onPortraitLongClick(Context context, HepConversationType conversationType, HepUserEntity userInfo);
}
