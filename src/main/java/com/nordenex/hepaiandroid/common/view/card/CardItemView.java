/*
 * Displays one user card: it inflates a fixed layout, fills it from a CardPeople in bind and wires
 * taps to chat, a web page of shared interests, identity checks and a live stream. Avatar and
 * photos go through loadImage, which keeps one pending Glide target per view; on a card that is
 * not first, a finished drawable waits in the view's tag until setCardMove(false) moves it into
 * the view. bind reads the filterInfo and first fields, so setFiter and setIsFirst must be called
 * before it for their values to take effect. Tags are coloured by the span helper, and tags
 * matching the filter are emphasised.
 */
package com.nordenex.hepaiandroid.common.view.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.discovery.CardPeople;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.dao.InteretTab;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiConfig;
import unnamed.BlurImageLoader;
import unnamed.ChatNavigator;
import unnamed.HttpClient;
import unnamed.IdentityNavigator;
import unnamed.ImageLoader2;
import unnamed.ObjectUtils;
import unnamed.PrefsReflector;
import unnamed.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout{
	
	private TextView nameText;
	private SexAgeView sexAgeView;
	private TextView meetingTime;
	private TextView meetingDistance;
	private TextView interestText;
	private ImageView avatarView;
	private TextView sameInterestCount;
	private ImageView vipIcon;
	private ImageView picOne;
	private ImageView picTwo;
	private ImageView picThree;
	private ImageView picFour;
	private TextView meetingAddress;
	private View dividerOne;
	private  View dividerTwo;
	public LinearLayout contentLayout;
	private LinearLayout sameInterestLayout;
	private CheckContentView checkContent;
	private ImageView  liveStatusIcon;
	
	/**
	 * Stored by setCardMove; only a false value makes that method show stashed drawables.
	 */
	private boolean cardMove;
	
	/**
	 * The four photo views plus the avatar, in that order; setCardMove walks exactly these to show
	 * stashed drawables.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	
	/**
	 * At most one in-flight Glide target per view, so a rebind can cancel the earlier request
	 * before starting a new one.
	 */
	private Map<ImageView, SimpleTarget<GlideDrawable>> pendingTargets = new HashMap<ImageView, SimpleTarget<GlideDrawable>>();
	
	/**
	 * When true, loaded images appear at once; when false, loadImage parks them in the view tag
	 * and BlurImageLoader also receives false.
	 */
	private boolean first;
	
	/**
	 * May stay null; then bind leaves address, time and distance untouched and no interest tag is
	 * highlighted.
	 */
	private  FiterInfo filterInfo;
	
	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.layout_card, this);
		avatarView = (ImageView) findViewById(R.id.ivUserIcon);
		nameText = (TextView) findViewById(R.id.tv_name_item_invitation_meeting);
		sexAgeView = (SexAgeView) findViewById(R.id.iv_sex_age_icon_item_invitation_meeting);
		meetingTime = (TextView) findViewById(R.id.tvMeetingTime);
		dividerTwo=findViewById(R.id.tvDividerTwo);
		meetingDistance = (TextView) findViewById(R.id.tvMeetingDistance);
		interestText = (TextView) findViewById(R.id.tvInterest);
		sameInterestLayout=(LinearLayout) findViewById(R.id.llSameInterest);
		sameInterestCount = (TextView) findViewById(R.id.tvSameInterestCount);
		vipIcon = (ImageView) findViewById(R.id.ivVip);
		meetingAddress = (TextView) findViewById(R.id.tvMeetingAddress);
		dividerOne=findViewById(R.id.tvDividerOne);
		contentLayout = (LinearLayout) findViewById(R.id.llCardContent);
		picOne = (ImageView) findViewById(R.id.ivPicOne);
		picTwo = (ImageView) findViewById(R.id.ivPicTwo);
		picThree = (ImageView) findViewById(R.id.ivPicThree);
		picFour = (ImageView) findViewById(R.id.ivPicFour);
		liveStatusIcon= (ImageView) findViewById(R.id.imv_live_status);
		checkContent= (CheckContentView) findViewById(R.id.view_check_content);
		imageViews.add(picOne);
		imageViews.add(picTwo);
		imageViews.add(picThree);
		imageViews.add(picFour);
		// Avatar goes last so setCardMove handles the photos first; order has no other effect.
		imageViews.add(avatarView);
		 
	}
	
	public void setFiter(FiterInfo filterInfo){
		this.filterInfo=filterInfo;
	}

	/**
	 * Both short constructors chain down to the three-argument one, so inflation and view lookup
	 * happen exactly once per instance.
	 */
	public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * 组合用户信息绑定数据（普通）
	 * @param people
	 */
	public void bind(final CardPeople people){
		
		nameText.setText(people.getUser_nickname());
		sexAgeView.setAge(people.getAge());
		sexAgeView.setSex(people.getSex());
		interestText.setText(buildInterestText(people.getInterest()));
		// With filter tag type 4 the address slot shows distance and the distance slot shows area
		// name; any other type reverses them. The time row is shown only when the offline text is
		// non-empty and contains the hour marker, and its divider follows it.
		if(filterInfo!=null){
			if(filterInfo.getFilter_tag_type()==4){
			    meetingAddress.setText(people.getH_distance());
			    if(!TextUtils.isEmpty(people.getH_offline_time())){
					if(people.getH_offline_time().contains("小时")){
						meetingTime.setText(people.getH_offline_time());
						meetingTime.setVisibility(View.VISIBLE);
				     	dividerTwo.setVisibility(View.VISIBLE);
					 }else{
						meetingTime.setVisibility(View.GONE);
					    dividerTwo.setVisibility(View.GONE);
					 }
				}else {
				   meetingTime.setVisibility(View.GONE);
			       dividerTwo.setVisibility(View.GONE);
			     }	               
			    meetingDistance.setText(people.getArea_name());
			   }else {
					meetingAddress.setText(people.getArea_name());
					if(!TextUtils.isEmpty(people.getH_offline_time())){
						if(people.getH_offline_time().contains("小时")){
							meetingTime.setText(people.getH_offline_time());
							meetingTime.setVisibility(View.VISIBLE);
					     	dividerTwo.setVisibility(View.VISIBLE);
						}else{
							meetingTime.setVisibility(View.GONE);
						    dividerTwo.setVisibility(View.GONE);
						}
				    
					}else {
					   meetingTime.setVisibility(View.GONE);		
				       dividerTwo.setVisibility(View.GONE);
				    }
					meetingDistance.setText(people.getH_distance());
			   }
		}
		
		// Listeners are replaced on every bind, so each click uses the people object of the latest
		// bind.
		sameInterestLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(people.getInterest_match_count() > 0){
					Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
					// Common params are built into the URL first, then target_user_id is appended
					// with an ampersand, assuming the built URL already has a query string.
					intent.putExtra("extra_url", HttpClient.buildUrl(ApiConfig.URL_SAME_INTEREST, ApiConfig.getCommonParams(CardItemView.this.getContext()))+ "&target_user_id=" + people.getUser_id());
					intent.putExtra("extra_title", "共同兴趣");
					getContext().startActivity(intent);
				}
			}
		});
	
		avatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatNavigator.openUserChat(getContext(), people.getUser_id());
			}
		});
		setInterestCountText(sameInterestCount, people.getInterest_match_count());
		// VIP levels 1 and 2 differ only in icon; both take the server font colour when present,
		// else the red fallback. Every other value hides the icon and restores the default dark
		// name colour, which matters because the view is reused.
		if (people.getVip() == 1) {
			vipIcon.setVisibility(View.VISIBLE);
			vipIcon.setImageResource(R.drawable.pic_vip1);
			if(!TextUtils.isEmpty(people.getVip_font_color())){
				nameText.setTextColor(Color.parseColor(people.getVip_font_color()));
			}else{
				nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
			}
		} else if (people.getVip() == 2) {
			vipIcon.setVisibility(View.VISIBLE);
			vipIcon.setImageResource(R.drawable.pic_vip2);
			if(!TextUtils.isEmpty(people.getVip_font_color())){
				nameText.setTextColor(Color.parseColor(people.getVip_font_color()));
			}else{
				nameText.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
			}
		} else {
			vipIcon.setVisibility(View.GONE);
			nameText.setTextColor(getContext().getResources().getColor(R.color.color_2e2e2e));
		}
		bindPictures(people);
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatNavigator.openUserChat(getContext(), people.getUser_id());
			}
		});
		checkContent.updateStatus(people.getZhima_check(),people.getVideo_check(),people.getIdentity_check());
		checkContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IdentityNavigator.openIdentityValidate(getContext(), people.getUser_id(),people.getVideo_check(),people.getIdentity_check(),people.getZhima_check(),people.getZhima_score());
			}
		});

		bindLiveStatus(people);
	}

	/**
	 * Shows a replay icon for status 0 and an animated live icon for status 1, and hides the icon
	 * otherwise.
	 */
	private void bindLiveStatus(final CardPeople people) {
        switch (people.getLive_status())
        {
            case 0://回顾
                liveStatusIcon.setVisibility(View.VISIBLE);
                liveStatusIcon.setImageResource(R.mipmap.pic_live_replay);
                break;
            case 1://直播中
                liveStatusIcon.setVisibility(View.VISIBLE);
                ImageLoader2.display(getContext(),"android.resource://" + getContext().getPackageName()+"/2130903779",liveStatusIcon);
                break;
            default:
                liveStatusIcon.setVisibility(View.GONE);
        }

        // The listener is attached whatever the status; a tap does nothing unless the card carries
        // a live URI, which is opened as an ACTION_VIEW intent.
        liveStatusIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ObjectUtils.isNull(getContext())) return;
				if(TextUtils.isEmpty(people.getLive_uri())) return;

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(people.getLive_uri()));
				getContext().startActivity(intent);
			}
		});
    }

	/**
	 * 按 has_avatar 配置选择加载方式，加载头像及图片
	 * @param people
	 */
     private void bindPictures(CardPeople people){
    	 // The has_avatar preference, default true, picks the path for all five images: plain
    	 // rounded loads via loadImage or blurred loads via BlurImageLoader.
    	 boolean hasAvatar = PrefsReflector.getValue("key_drag_card", "has_avatar", true);
    	 if(hasAvatar){
    		 loadImage(people.getUser_pic() + "!s2", avatarView);
    	 }else{
    		 BlurImageLoader.loadBlurredImage(getContext(), people.getUser_pic() + "!s1", avatarView, first);
    	 }
    	 
    	 // A null picture list leaves all four photo views as they were; a shorter list fills the
    	 // missing slots with the placeholder, e.g. two pictures fill picOne and picTwo and reset
    	 // picThree and picFour. Pictures beyond the fourth are ignored.
    	 List<CardPeople.ImageInfo> pictures=people.getPic();
    	 if (pictures != null) {
 			for (int i = 0; i < 4; i++) {
 				CardPeople.ImageInfo picture = null;
 				if (i < pictures.size()) {
 					picture = pictures.get(i);
 				}
 				switch (i) {
 				case 0:
               if(ObjectUtils.isNotNull(picture)){
            	  if(hasAvatar){
            		  loadImage(picture.getP() + "!s1", picOne);
            	  }else{
            		  BlurImageLoader.loadBlurredImage(getContext(), picture.getP() + "!s1", picOne, first);
            	  }
               }else {
            	   picOne.setImageResource(R.drawable.blue_btn_img_border_small_corners_normal);
			   }
 					break;
 				case 1:
 					if(ObjectUtils.isNotNull(picture)){
 						if(hasAvatar){
 							loadImage(picture.getP() + "!s1", picTwo);
 						}else{
 							BlurImageLoader.loadBlurredImage(getContext(), picture.getP() + "!s1", picTwo, first);
 						}
 						 
 					}else{
 						picTwo.setImageResource(R.drawable.blue_btn_img_border_small_corners_normal);
 					}
 				    break;
 				case 2:
 					if(ObjectUtils.isNotNull(picture)){
 						if(hasAvatar){
 							loadImage(picture.getP() + "!s1", picThree);
 						}else{
 							BlurImageLoader.loadBlurredImage(getContext(), picture.getP() + "!s1", picThree, first);
 						}
 					}else{
 						picThree.setImageResource(R.drawable.blue_btn_img_border_small_corners_normal);
 					}
 				 break;
 				case 3:
 					if(ObjectUtils.isNotNull(picture)){
 						if(hasAvatar){
 							loadImage(picture.getP() + "!s1", picFour);
 						}else{
 							BlurImageLoader.loadBlurredImage(getContext(), picture.getP() + "!s1", picFour, first);
 						}
 						 
 					}else{
 						picFour.setImageResource(R.drawable.blue_btn_img_border_small_corners_normal);
 					}
 				 break;
 				}
 			}
 		}
     }
     
   	/**
   	 * 先显示占位图，加载完成后首张卡片直接显示，否则暂存到 tag
   	 * @param url
   	 * @param target
   	 */
  	private void loadImage(String url, final ImageView target){
  		
  		// Clearing the old target stops an earlier bind's image from landing in this view after it
  		// has been reused.
  		SimpleTarget<GlideDrawable> previous = pendingTargets.remove(target);
  		if(previous != null){
  			Glide.clear(previous);
  		}
  		// Dropping the tag and showing the placeholder means setCardMove cannot show a drawable
  		// stashed by an earlier bind.
  		target.setTag(null);
  		target.setImageResource(R.drawable.blue_btn_img_border_small_corners_normal);
  				
  		SimpleTarget<GlideDrawable> request = new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
					// first is read when the image arrives, not when the request starts, so
					// calling setIsFirst between bind and completion changes where the drawable
					// goes.
					if(first){
						target.setImageDrawable(resource);
					}else{
						target.setTag(resource);
					}
					
				}
			};
  		// The target is stored before the request starts, so the next loadImage call on this view
  		// can clear it.
  		pendingTargets.put(target, request);
  		ImageLoader2.with(getContext())
    		.load(url)
    		.transform(new BitmapTransformation[]{new BlurImageLoader.RoundedCornersTransform(getContext())})
        	.into(request);
  	}
  	
	/**
	 * 设置共同兴趣数量显示
	 * @param tv
	 * @param count
	 */
	public void setInterestCountText(TextView tv,int count) {
		// Builds e.g. count 12 into the prefix, then "12", then the suffix; the prefix has 3
		// characters, so the span covers indices 3 to 5, exactly the digits of the count.
		int color = Color.parseColor("#ff1313");
		String linkStr="你们有";
		String countStr = linkStr + count + "个共同兴趣";
		SpannableStringBuilder countBuilder=new SpannableStringBuilder(SpanUtils.colorSpan(countStr,linkStr.length(), linkStr.length() + (count + "").length(), color));
		tv.setText(countBuilder);
	}
     
	/**
	 * 构建共同兴趣特效
	 * @param tagList
	 * @return
	 */
	public SpannableStringBuilder buildInterestText(List<CardPeople.Interest> tagList){
		// Joins each interest type as its type name, a space, then its tags split by enlarged dark
		// separators, with " , " between types. E.g. type A with tags x, y and type B with tag z
		// gives "A x、y , B z". A null list yields an empty builder.
		SpannableStringBuilder builder=new SpannableStringBuilder("");
		if(null!=tagList){
			int tagSize=tagList.size();
			for(int i=0;i<tagSize;i++){
				CardPeople.Interest interestMatch=tagList.get(i);
				// A type with a null tag list still adds its type name and, unless it is last, the
				// trailing comma.
				List<InteretTab> tabs=interestMatch.getTag_list();
				String itemTag= interestMatch.getType_name();
				 //类型
		      	  SpannableStringBuilder typeBuilder=new SpannableStringBuilder();
		      	  typeBuilder.append(itemTag);
                  //内容处理
		      	  if (null!=tabs) {
	            	  int tagSz=tabs.size();
	            	  for(int k=0;k<tagSz;k++){
	            		  if(k==0){
	            			  typeBuilder.append(" ");
	            		  }else {
	            			int partitionLen=0;
                            int partitionColor=Color.parseColor("#2e2e2e");
							float proportion=1.2f;
	            			// The separator span covers index 0 to 1 of its own one-character
	            			// string, since partitionLen is always 0.
	            			SpannableStringBuilder partition=SpanUtils.colorSizeSpan("、",partitionLen,partitionLen+"、".length(),partitionColor,proportion,true);
	            			typeBuilder.append(partition);
	            		  }
						  String tabTag=tabs.get(k).getTag_name();
						  boolean highlight=false;
						  // A tag is emphasised when it equals the single filter tag name or is
						  // contained in the filter tag list text; either match is enough.
						  if(null!=filterInfo){
							  if(null!=filterInfo.getFilter_tag()&&TextUtils.equals(filterInfo.getFilter_tag().getTag_name(),tabTag)){
								  highlight=true;
							   }
							  
							  if(!TextUtils.isEmpty(filterInfo.getFilter_tag_list())&&filterInfo.getFilter_tag_list().contains(tabTag)){
								  highlight=true;
							   }
						    }
						  
						    //内容
						    if(highlight){
						    	  int len2 = tabTag.length();
								  int color2 = Color.parseColor("#F6060F");
								  float proportion2 = 1.2f;
								  SpannableStringBuilder typeContent = SpanUtils.colorSizeSpan(tabTag, 0, len2, color2, proportion2, true);
								  typeBuilder.append(typeContent);
							  }else{

								  int len2 = tabTag.length();
								  int color2 =Color.parseColor("#2e2e2e");;
								  float proportion2 = 1.2f;
								  SpannableStringBuilder typeContent = SpanUtils.colorSizeSpan(tabTag, 0, len2, color2, proportion2, true);
								  typeBuilder.append(typeContent);
							  }
	                  }
		      	  }
		      	  // The comparison with tagSize-1 keeps a separator off the end of the text.
		      	  if(i!=tagSize-1){
		      		 typeBuilder.append(" , ");
		      	  }
			      builder.append(typeBuilder);
			}
		}
		return builder;
	}
	
	/**
	 * 设置卡片移动状态，停止移动时显示暂存在 tag 中的图片
	 * @param cardMove
	 */
	public void setCardMove(boolean cardMove) {
		this.cardMove = cardMove;
		// Moving only records the state; when the card stops, each of the five views with a
		// stashed drawable shows it, and its tag is cleared so it is applied once.
		for(int i=0;i<imageViews.size();i++){
			ImageView iv=imageViews.get(i);
			// The cast assumes every tag on these five views is either null or a GlideDrawable stored by
			// loadImage; any other tag set on them would throw here.
			GlideDrawable drawable = (GlideDrawable) iv.getTag();
			if(drawable != null && !this.cardMove){
				iv.setImageDrawable(drawable);
				iv.setTag(null);
			}
		}
	}
	

	/**
	 * Must be set before bind for loadImage and BlurImageLoader to see it; later changes affect
	 * only images that finish after the call.
	 */
	public void setIsFirst(boolean first){
		this.first = first;
	}
}
