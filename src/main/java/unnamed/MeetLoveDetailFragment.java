/*
 * Shows the details of one Meeting passed in the arguments under "EXTRA_MEET": onCreate reads it,
 * and onViewCreated binds every view and then fills them. bindData sets the header (avatar, name,
 * sex and age, time, distance, icon, memo), the VIP styling, the check status, the pictures and
 * the profile sections. fillPics shows one picture large in singleImage or several in a horizontal
 * list through MeetPicAdapter; both paths fill the shared photoInfos list, which is handed to
 * PhotoViewActivityNew with a start position when a picture is tapped. Each profile entity becomes
 * a ProfileBlock appended to profileContainer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetProfileBlockRespEntity;
import com.nordenex.hepaiandroidnew.ui.widgets.AspectRatioImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 相遇的爱情详情页
 */

public class MeetLoveDetailFragment extends Fragment {

    private ImageView userIcon;
    private TextView userName;
    private SexAgeView sexAge;
    private ImageView vipIcon;
    private TextView meetTime;
    private TextView meetDistance;
    private ImageView meetIcon;
    private TextView meetContent;
    private RecyclerView imageList;
    private AspectRatioImageView singleImage;
    private LinearLayout profileContainer;
    private CheckContentView checkContent;

    /**
     * Read once in onCreate; when there are no arguments it stays null and every fill method
     * returns early.
     */
    private Meeting meeting;

    /**
     * One PhotoInfo per picture in display order, so an index here matches a picture's position;
     * fillPics rebuilds it and MeetPicAdapter replaces entries as items bind.
     */
    final ArrayList<PhotoInfo> photoInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them meeting stays null.
        if (!ObjectUtils.isEmpty(getArguments())) {
            meeting = (Meeting) getArguments().getSerializable("EXTRA_MEET");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meet_love_detail, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bindViews must run first because bindData writes into every view field it sets.
        bindData();
    }

    private void bindViews(View view) {
        userIcon = (ImageView) view.findViewById(R.id.imv_user_icon);
        userName = (TextView) view.findViewById(R.id.txv_user_name);
        sexAge = (SexAgeView) view.findViewById(R.id.view_sex_age);
        vipIcon = (ImageView) view.findViewById(R.id.imv_vip);
        meetTime = (TextView) view.findViewById(R.id.txv_meeting_time);
        meetDistance = (TextView) view.findViewById(R.id.txv_meeting_distance);
        meetIcon = (ImageView) view.findViewById(R.id.imv_meeting_icon);
        meetContent = (TextView) view.findViewById(R.id.txv_meeting_content);
        imageList = (RecyclerView) view.findViewById(R.id.rcv_images);
        singleImage = (AspectRatioImageView) view.findViewById(R.id.imv_image);
        profileContainer = (LinearLayout) view.findViewById(R.id.lin_profile);
        checkContent = (CheckContentView) view.findViewById(R.id.view_check_content);
    }

    private void bindData() {
        if (ObjectUtils.isEmpty(meeting))
            return;

        // The avatar URL gets a "!s1" suffix before loading and is drawn as a circle.
        ImageLoader2.displayCircle(getActivity(), meeting.getUser_pic() + "!s1", userIcon);
        userName.setText(meeting.getUser_nickname());
        sexAge.setAge(meeting.getAge());
        sexAge.setSex(meeting.getSex());
        meetTime.setText(meeting.getMeet_time());
        meetDistance.setText(meeting.getUser_distance());
        ImageLoader2.display(getActivity(), meeting.getIcon_url(), meetIcon);
        meetContent.setText(meeting.getMeet_memo());

        // A tap on the avatar reaches userIconListener, which opens a chat with the meeting's
        // user.
        userIcon.setOnClickListener(userIconListener);

        updateVipStyle();

        // The three check flags drive the status shown; a tap passes the user id, the same flags
        // and the zhima score to the identity validation screen.
        checkContent.updateStatus(meeting.getZhima_check(), meeting.getVideo_check(), meeting.getIdentity_check());
        checkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdentityNavigator.openIdentityValidate(getContext(), meeting.getUser_id(), meeting.getVideo_check(), meeting.getIdentity_check(), meeting.getZhima_check(), meeting.getZhima_score());
            }
        });
        fillPics();
        fillProfiles();
    }

    /**
     * Rebuilds the profile sections: with two entities the container ends with two blocks in list
     * order. A null meeting or an empty profile list returns before anything is removed, so
     * existing blocks stay.
     */
    private void fillProfiles() {
        if (ObjectUtils.isEmpty(meeting))
            return;

        if (ObjectUtils.isEmpty(meeting.getProfile()))
            return;

        // Cleared first so a repeated call does not stack a second copy of every block.
        profileContainer.removeAllViews();
        for (MeetProfileBlockRespEntity profile : meeting.getProfile()) {
            ProfileBlock block = new ProfileBlock(getActivity());
            block.bind(profile);
            profileContainer.addView(block.getRootView());
        }
    }

    /**
     * Opens identity validation with the same arguments as the check view's click, but only when
     * both an activity and a meeting exist.
     */
    private void openCheckDetail() {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(meeting))
            return;
        IdentityNavigator.openIdentityValidate(getActivity(), meeting.getUser_id(), meeting.getVideo_check(), meeting.getIdentity_check(), meeting.getZhima_check(), meeting.getZhima_score());

    }

    /**
     * Opens a chat with the meeting's user; returns without action when the fragment has no
     * activity or no meeting.
     */
    private void openUserProfile() {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(meeting))
            return;

        ChatNavigator.openUserChat(getActivity(), meeting.getUser_id());
    }

    /**
     * vip 1 and 2 show the badge (pic_vip1 or pic_vip2) and colour the name with vip_font_color,
     * falling back to the color_ff2828 resource when that string is empty; any other value hides
     * the badge and uses the base color_2e2e2e.
     */
    private void updateVipStyle() {
        if (ObjectUtils.isEmpty(meeting))
            return;

        if (meeting.getVip() == 1) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.pic_vip1);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, so a
                // non-empty vip_font_color must be a form it accepts such as "#RRGGBB" or
                // "#AARRGGBB".
                int parseColor = Color.parseColor(meeting.getVip_font_color());
                userName.setTextColor(parseColor);
            } else {
                userName.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else if (meeting.getVip() == 2) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.pic_vip2);
            if (!TextUtils.isEmpty(meeting.getVip_font_color())) {
                int parseColor = Color.parseColor(meeting.getVip_font_color());
                userName.setTextColor(parseColor);
            } else {
                userName.setTextColor(getResources().getColor(R.color.color_ff2828));
            }
        } else {
            vipIcon.setVisibility(View.GONE);
            userName.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
        }
    }

    /**
     * Checks the view id so only clicks on imv_user_icon open the chat.
     */
    private View.OnClickListener userIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imv_user_icon:
                    openUserProfile();
                    break;
            }
        }
    };

    /**
     * Chooses the layout by picture count: one picture goes to singleImage and hides the list;
     * three pictures fill the adapter and photoInfos with three entries and hide singleImage; none
     * hides both.
     */
    private void fillPics() {
        if (ObjectUtils.isEmpty(meeting))
            return;

        // Cleared so a repeated call does not append onto old entries; both branches rely on list
        // positions matching picture positions.
        photoInfos.clear();
        List<String> imageUrls = new ArrayList<>();
        // A null picture list leaves imageUrls empty and takes the no-picture branch, so the later
        // getPic() calls only run when the list exists.
        if (meeting.getPic() != null) {
            for (Meeting.Pic pic : meeting.getPic()) {
                imageUrls.add(pic.getP());
            }
        }
        if (imageUrls.size() > 0) {//有图
            // One URL is added per picture, so this size equals imageUrls.size().
            if (meeting.getPic().size() == 1) {//只有一张
                ImageLoader2.displayFull(getActivity(), imageUrls.get(0), singleImage);//显示单一大图
                singleImage.setVisibility(View.VISIBLE);
                // The picture's own ratio sets the large image's shape.
                singleImage.setAspectRatio(meeting.getPic().get(0).getR());

                final PhotoInfo photoInfo = new PhotoInfo();
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageUrls.get(0));
                info.setUrl(imageUrls.get(0));
                info.setDescription("");
                info.setRatio(1.0F);
                photoInfo.setImageInfo(info);
                // photoInfos is cleared at the start of fillPics, so position 0 refers to this
                // picture.
                photoInfos.add(photoInfo);

                singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the view's current info into the entry just before opening, so
                        // the viewer gets the image's latest on-screen state.
                        photoInfo.setInfo(singleImage.getInfo());
                        openPhotoViewer(0, photoInfos);
                        // Clicks are ignored for 400 ms so a quick double tap does not start the
                        // viewer twice.
                        singleImage.setClickable(false);
                        singleImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                singleImage.setClickable(true);
                            }
                        }, 400);
                    }
                });

                imageList.setVisibility(View.GONE);
            } else {//多张图
                // The adapter's list is cleared and refilled with the URLs before the adapter is
                // attached.
                MeetPicAdapter adapter = new MeetPicAdapter(getActivity(), null);
                adapter.getDataList().clear();
                adapter.getDataList().addAll(imageUrls);
                adapter.notifyDataSetChanged();

                // Fills photoInfos with one entry per URL so that photoInfos.set(position, ...) in
                // onBindItemViewHolder has a slot to replace; without it set would throw
                // IndexOutOfBoundsException.
                for (String imageUrl : imageUrls) {
                    PhotoInfo prefilled = new PhotoInfo();
                    ImageInfo imageInfo = new ImageInfo();
                    // The thumbnail uses the resolved URL while the main URL stays as received,
                    // the same split the adapter uses on bind.
                    imageInfo.setThumbnailUrl(ImageLoader2.resolveUrl(imageUrl));
                    imageInfo.setUrl(imageUrl);
                    imageInfo.setDescription("");
                    imageInfo.setRatio(1.0F);
                    prefilled.setImageInfo(imageInfo);
                    photoInfos.add(prefilled);
                }

                // Pictures scroll in a single horizontal row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                imageList.setLayoutManager(layoutManager);
                imageList.setAdapter(adapter);

                singleImage.setVisibility(View.GONE);
                imageList.setVisibility(View.VISIBLE);
            }
        } else {//无图
            imageList.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the viewer with the whole list and the index to show first, under "extra_photo_info"
     * and "extra_position".
     */
    public void openPhotoViewer(final int position, ArrayList<PhotoInfo> infos) {
        final Intent intent = new Intent(getActivity(), PhotoViewActivityNew.class);
        intent.putExtra("extra_photo_info", infos);
        intent.putExtra("extra_position", position);
        startActivity(intent);
    }

    /**
     * One titled profile section: it inflates item_meet_love_profile and lists the entity's items
     * vertically through MeetProfileAdapter.
     */
    class ProfileBlock {

        private View rootView;

        private TextView nameView;
        private RecyclerView recyclerView;

        private MeetProfileAdapter profileAdapter;
        private Activity activity;

        public ProfileBlock(Activity activity) {
            this.activity = activity;
            this.rootView = View.inflate(this.activity, R.layout.item_meet_love_profile, null);
            this.nameView = (TextView) this.rootView.findViewById(R.id.txv_profile_name);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rcv_profile);

            // An inner class, so getChildFragmentManager is the enclosing fragment's child
            // manager.
            this.profileAdapter = new MeetProfileAdapter(this.activity, getChildFragmentManager());
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setAdapter(this.profileAdapter);
        }

        public View getRootView() {
            return this.rootView;
        }

        /**
         * A null entity leaves the block untouched; an empty item list sets the name but leaves
         * the adapter's list as it was.
         */
        public void bind(MeetProfileBlockRespEntity entity) {
            if (ObjectUtils.isEmpty(entity))
                return;

            this.nameView.setText(entity.getName());
            if (ObjectUtils.isEmpty(entity.getList()))
                return;

            this.profileAdapter.getDataList().clear();
            this.profileAdapter.getDataList().addAll(entity.getList());
        }


    }

    /**
     * Shows the picture URLs as square items and, on each bind, keeps the matching photoInfos
     * entry current for the viewer.
     */
    class MeetPicAdapter extends BaseListAdapter<String> {

        private final LayoutInflater inflater;

        private final int itemSize;

        public MeetPicAdapter(Context context, List<String> dataList) {
            super(context, dataList);
            inflater = LayoutInflater.from(context);
            // Three items fit across the screen after the bdp_70 margin; with a 1080 px screen and
            // bdp_70 at 210 px, (1080 - 210) / 3 = 290 px, integer division dropping any
            // remainder.
            itemSize = (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_70)) / 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_meet_detail_pics, parent, false);
            // Fixed square params replace the item layout's own size.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            return new PicViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PicViewHolder picHolder = (PicViewHolder) holder;
            final String url = getDataList().get(position);
            // Loading uses the resolved URL while the view keeps the URL as received.
            ImageLoader2.displayFull(getContext(), ImageLoader2.resolveUrl(url), picHolder.picView);
            picHolder.picView.setUrl(url);

            // Every bind, including a rebind of a recycled holder, replaces the PhotoInfo at
            // that position, so photoInfos keeps one entry per image.
            final PhotoInfo photoInfo = new PhotoInfo();
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(ImageLoader2.resolveUrl(url));
            info.setUrl(url);
            info.setDescription("");
            info.setRatio(1.0F);
            photoInfo.setImageInfo(info);
            // The index is the adapter position, matching the slot fillPics created for this URL.
            photoInfos.set(position, photoInfo);

            // The listener from the previous bind is removed; the new one keeps copying the
            // view's latest info before each draw; returning true lets drawing continue.
            if (picHolder.preDrawListener != null) {
                picHolder.picView.getViewTreeObserver().removeOnPreDrawListener(picHolder.preDrawListener);
            }
            picHolder.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    photoInfo.setInfo(picHolder.picView.getInfo());
                    return true;
                }
            };
            picHolder.picView.getViewTreeObserver().addOnPreDrawListener(picHolder.preDrawListener);

            picHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the viewer at the adapter position captured when this holder
                    // was bound.
                    openPhotoViewer(position, photoInfos);
                    picHolder.picView.setClickable(false);
                    picHolder.picView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            picHolder.picView.setClickable(true);
                        }
                    }, 400);
                }
            });
        }

        /**
         * Keeps the pre-draw listener with the holder so the next bind can remove it before adding
         * a new one.
         */
        class PicViewHolder extends RecyclerView.ViewHolder {

            private PhotoImageView picView;

            /**
             * Null until the holder is first bound.
             */
            private ViewTreeObserver.OnPreDrawListener preDrawListener;

            public PicViewHolder(View itemView) {
                super(itemView);
                bindView(itemView);
            }

            private void bindView(View view) {
                picView = (PhotoImageView) view.findViewById(R.id.ivPic);
            }
        }

    }
}
