package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.crop.MaskRegionView;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;
import com.nordenex.hepaiandroidnew.imagedeal.model.XRect;

import java.util.List;

public class FrameDiyFragment extends BaseCropFragment2 implements View.OnClickListener,
		FrameGroupAdapter.OnFrameGroupClickListener, FrameListAdapter.OnFrameSelectedListener {
	public static final String KEY_STICKER_PATH = "key_sticker_path";
	public static final int REQUEST_STICKER = 110;

	private ImageButton cancelButton;
	private ImageButton completeButton;
	
	// 加载的是图片框页面的数据
	private FrameGroupAdapter frameGroupAdapter;
	private FrameListAdapter frameAdapter;
	private List<FrameGroup> frameGroups;
	
	// 素材RecyclerView
	private RecyclerView frameRecyclerView;
	private RecyclerView groupRecyclerView;
	// 编辑框
	private MaskRegionView maskView;
	// 框图片
	private ImageView frameImageView;
	
	private String imagePath;
	private Bitmap sourceBitmap;
	private Bitmap stickerBitmap;
	private String stickerPath;

	/**
	 * These are the page value passed to the frame adapter and to the event report, the selected
	 * frame id (0 means no frame), and the group id taken from a sticker browse result.
	 */
	private int fromPage;  //来源页面
	private int frameId;  //素材ID
	private int frameGroupId; //素材分组ID
	/**
	 * When true, completing acts the same as cancelling.
	 */
	boolean isEmptyFrame = true;
	/**
	 * This is the size of the white canvas built in showFrame. The mask view uses its ratio,
	 * 710/876.
	 */
	int canvasWidth = 710;
	int canvasHeight = 876;

	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_imgdeal_frame_diy,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
		// bindViews must run first, because initData uses the recycler views and the mask view
		// that it finds.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.obrania.R.id.btnCancel:
			onCancel();
			break;
		case R.id.btnComplete:
			onComplete();
			break;
		case R.id.btnAddStricker:
			onAddSticker();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result with data reloads the groups, whatever the request code. It then reselects
		// the returned group and frame through onGroupClick.
		if (resultCode == Activity.RESULT_OK && data != null) {
			frameGroups = FrameUtils.getFrameGroups(getContext()); // 通过该方法获取分组的信息
			frameGroupAdapter = new FrameGroupAdapter(getContext(), frameGroups);
			frameGroupAdapter.setListener(this);
			groupRecyclerView.setAdapter(frameGroupAdapter);
			//素材ID
			frameId = data.getIntExtra("key_frame_id", 0);
			//素材组ID(分页ID)
			frameGroupId = data.getIntExtra("key_frame_group_id", 0);
			//定位在哪个素材组
			int position = findGroupIndexByGroupId(frameGroupId);
			//设置选中位置
			frameGroupAdapter.selectPosition(position);
			//确定刷新，UI变化就需要刷新
			frameGroupAdapter.notifyDataSetChanged();
			
			// findGroupIndexByGroupId returns 0 when nothing matches, so this check only guards
			// against an empty group list.
			if(position<frameGroups.size()){
				FrameGroup frameGroup = frameGroups.get(position);
				onGroupClick(frameGroup);
			}
			
		}
	}

	@Override
	public int getCropViewId() {
		return R.id.crop_image;
	}

	protected void bindViews() {
		cancelButton = (ImageButton) getView().findViewById(com.obrania.R.id.btnCancel);
		completeButton = (ImageButton) getView().findViewById(R.id.btnComplete);
		//分组的RecyclerView
		groupRecyclerView = (RecyclerView) getView().findViewById(
				R.id.rvFrameMenuGroup);

		maskView = (MaskRegionView) getView().findViewById(R.id.mask_view);
		maskView.setEdgeMaskColor(getResources().getColor(
				R.color.editor_content_bg));
		maskView.setEdgeSideColor(getResources().getColor(
				R.color.editor_content_bg));
		maskView.setAspectRatio((float) canvasWidth / canvasHeight);

		frameImageView = (ImageView) getView().findViewById(R.id.image_frame);
		//素材区----RecyclerView
		frameRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);

		cancelButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	// 初始化数据
	protected void initData() {
		// Without arguments, frameId stays 0 and the empty frame is shown.
		Bundle arguments = getArguments();
		if (arguments != null) {
			//素材ID, 图片ID
			frameId = arguments.getInt("key_frame_id", 0);
			//页面标记
			fromPage = arguments.getInt("KEY_FROM_PAGE", 0);
		}
		//从BitmapHolder中取出第一张Bitmap
		Bitmap firstBitmap = BitmapHolder.getInstance().getFirstBitmap();
		//在BitmapHolder中清除
		BitmapHolder.getInstance().setFirstBitmap(null);
		// The holder's slot is cleared, so this fragment keeps the only reference that came from
		// it.
		sourceBitmap = firstBitmap;
		//初始化RecyclerView
		initRecyclerViews();
		//绘制框
		showFrame();
	}

	public void showFrame() {
		// An id that is not in the current group's list also falls back to the empty frame.
		if (frameId != 0) { //默认是0
			FrameInfo frameInfo = frameAdapter.selectFrameById(frameId);
			if (frameInfo != null) {
				showFrame(frameInfo);
			} else {
				showEmptyFrame();
			}
		} else {
			showEmptyFrame();
		}
	}

	private void initRecyclerViews() {
		//List<FrameGroup>每个元素是【分组ID，分组名称，分组类型，List<FrameInfo>】
		frameGroups = FrameUtils.getFrameGroups(getContext());
		//已被选中的分组位置
		int selectedFrameGroupIndex = findGroupIndexByFrameId(frameId);
		//分组对应的适配器
		frameGroupAdapter = new FrameGroupAdapter(getContext(), frameGroups);
		frameGroupAdapter.selectPosition(selectedFrameGroupIndex);
		//分组RecyclerView对应的LayoutManager
		LinearLayoutManager groupManager = new LinearLayoutManager(getContext());
		groupManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		groupRecyclerView.setLayoutManager(groupManager);
		//给分组RecyclerView设置Adapter
		groupRecyclerView.setAdapter(frameGroupAdapter);
		//分组RecyclerView设置监听
		frameGroupAdapter.setListener(this);

		//素材RecyclerView设置LayoutManager
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		frameRecyclerView.setLayoutManager(manager);
		
		//初始化frameAdapter(适配框的适配器)
		//默认选中被选中的分组
		frameAdapter = new FrameListAdapter(getActivity(),
				frameGroups.get(selectedFrameGroupIndex).getFrameList(),
				sourceBitmap);
		frameAdapter.setOnFrameSelectedListener(this);
		//设置来源页面
		frameAdapter.setCurrentGroup(fromPage);
		//根据frameId查找位置
		final int frameItemIndex = frameAdapter.findPositionByFrameId(frameId);
		if (frameItemIndex >= 0) {
			frameAdapter.selectFrame(frameItemIndex);
		}
		// 素材的frameRecyclerView
		frameRecyclerView.setAdapter(frameAdapter);
		// The list scrolls so that the selected item appears about three places in from the left.
		// For example, index 5 scrolls to 2, and index 2 scrolls to 0.
		if(frameItemIndex >= 0){
			// 当前框向左滑动3位
			frameRecyclerView.scrollToPosition( ((frameItemIndex-3)> 0) ?(frameItemIndex -3):0);
			}
	}

	/**
	 * This is a linear search over every group's frames. It returns the first group that contains
	 * the id, and 0 when the id is missing or not positive.
	 */
	int findGroupIndexByFrameId(final int frameId) {
		if (frameGroups != null && frameId > 0) {
			for (int i = 0; i < frameGroups.size(); i++) {
				FrameGroup group = frameGroups.get(i);
				List<FrameInfo> frameList = group.getFrameList();
				if (frameList != null) {
					for (int j = 0; j < frameList.size(); j++) {
						FrameInfo frameInfo = frameList.get(j);
						if (frameInfo == null) {
							continue;
						}
						if (frameId == frameInfo.getFrameId()) {
							return i;
						}
					}
				}
			}

		}

		return 0;
	}

	int findGroupIndexByGroupId(final int frameGroupId) {
		if (frameGroups != null && frameGroupId > 0) {
			for (int i = 0; i < frameGroups.size(); i++) {
				FrameGroup group = frameGroups.get(i);
				// Group ids are held as strings, so the int is converted before comparison. A miss
				// or a non-positive id yields 0.
				if (String.valueOf(frameGroupId).equals(group.getGroupId())){
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * Each click builds a fresh adapter for that group. The current frameId is highlighted only if
	 * the frame belongs to this group.
	 */
	@Override
	public void onGroupClick(FrameGroup group) {
		//为当前点击到的分组设置显示内容
		frameAdapter = new FrameListAdapter(getActivity(),
				group.getFrameList(), sourceBitmap);
		//设置来源页面
		frameAdapter.setCurrentGroup(fromPage);
		int pos = frameAdapter.findPositionByFrameId(frameId);
		frameAdapter.setOnFrameSelectedListener(this);
		if (pos >= 0) {
			frameAdapter.selectFrame(pos);
		}
		frameRecyclerView.setAdapter(frameAdapter);
		if(pos >= 0){
		//当前框向左滑动3位
		frameRecyclerView.scrollToPosition( ((pos-3)> 0) ?(pos -3):0);
		}
	}

	@Override
	public void onFrameSelected(FrameInfo frameInfo) {
		frameId = frameInfo.getFrameId();
		showFrame(frameInfo);
	}

	/**
	 * Hides the crop and mask views and shows the plain photo in the frame image view.
	 */
	public void showEmptyFrame() {
		isEmptyFrame = true;
		clearHighlights();
		maskView.setVisibility(View.GONE);
		getCropImageView().setVisibility(View.INVISIBLE);
		frameImageView.setImageBitmap(sourceBitmap);
	}

	public void showFrame(final FrameInfo frameInfo) {
		// A frame id of 0 means no frame, the same as the default field value.
		if (frameInfo == null || frameInfo.getFrameId() == 0) {
			showEmptyFrame();
			return;
		}
		isEmptyFrame = false;
		stickerPath = frameInfo.getBigImgPath();
		maskView.setVisibility(View.VISIBLE);
		getCropImageView().setVisibility(View.VISIBLE);

		// The frame's large image is loaded without disk caching, with a 0.2 thumbnail shown
		// first.
		ImageLoader4.with(getActivity()).load(FrameUtils.getFileUrl(frameInfo.getBigImgPath())).thumbnail(0.2f)
				.diskCacheStrategy(DiskCacheStrategy.NONE).crossFade(200).into(frameImageView);

		clearHighlights();
		// This local variable shadows the field. The white canvas becomes the crop base, while the
		// photo field below becomes the highlight's image.
		Bitmap sourceBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
				Bitmap.Config.RGB_565);

		Canvas cvs = new Canvas(sourceBitmap);
		cvs.drawARGB(255, 255, 255, 255);

		setSourceBitmap(sourceBitmap);

		// 获取相关的Rect对象
		XRect frameRect = frameInfo.getRect();
		// Without a rect from the frame, the highlight covers the sticker bitmap's size if one is
		// decoded, and otherwise the whole canvas.
		if(frameRect == null){
		    if(stickerBitmap != null){
		        frameRect = new XRect(0,0,stickerBitmap.getWidth(),stickerBitmap.getHeight());
		    }else{
		        frameRect = new XRect(0,0,canvasWidth,canvasHeight);
		        Log.e("frame", "frame:bitmap:null");
		    }
		}
		addCropHighlight(this.sourceBitmap, frameRect);
	}

	protected void onCancel() {
		//贴纸编辑页的Activity被销毁
		getActivity().finish();
		//结束窗口的自定义动画
		StickerNavigator.overrideFadeTransition(getActivity());
	}

	protected void onComplete() {
		// set result and finish;
		if (isEmptyFrame == true) {
			onCancel();
		} else {
			if (frameId != 0) {
				// Only a real frame id is reported, together with the page value.
				EventReporter.reportIdViaType(frameId, fromPage);
			}
			//获取最终的ResultBitmap
			Bitmap bitmapResult = getResultBitmap();
			BitmapHolder.getInstance().setSecondBitmap(bitmapResult);
			//RESULT_COMPLETE
			getActivity().setResult(StickerNavigator.RESULT_COMPLETE);
			getActivity().finish();
			StickerNavigator.overrideFadeTransition(getActivity());
		}
	}

	protected void onAddSticker() {
		StickerNavigator.startStickerBrowse(this, REQUEST_STICKER, false, fromPage);
	}

	@Override
	public Bitmap getResultBitmap() {
		Bitmap bitmap = super.getResultBitmap();
		if (bitmap != null) {
			// 在结果图上绘制框图片
			Canvas cvs = new Canvas(bitmap);
			Paint paint = new Paint();
			if (stickerPath != null) {
				// The frame image is decoded again on each call, replacing any earlier decoded
				// bitmap, and drawn at the result's top-left at its own size.
				stickerBitmap = FrameUtils.decodeBitmap(getContext(), stickerPath);
			}
			if (stickerBitmap != null) {
				cvs.drawBitmap(stickerBitmap, 0, 0, paint);
			}
			return bitmap;
		}

		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the decoded frame bitmap if getResultBitmap created one.
		if (stickerBitmap != null && !stickerBitmap.isRecycled()) {
			stickerBitmap.recycle();
		}
	}
}
