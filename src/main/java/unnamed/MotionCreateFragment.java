/*
 * Builds the screen for writing a custom action: a short name and a body in which the "自己" and
 * "对方" buttons insert placeholder tags shown as coloured bitmap labels. Two TextWatchers keep live
 * counters and mark the form as edited, while a shared click listener routes tag buttons and the
 * confirm button. On confirm, submit validates name length, content length and tag presence in a
 * fixed order, then posts the raw text, tags included, as JSON. A successful post caches the
 * returned sticker, broadcasts ACTION_CUSTOMER_MOTION_CHANGE and finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionCreateFragment extends BaseFragment2 {

    /**
     * The name counter turns red above this limit, and submit rejects such names.
     */
    private final int maxNameLength = 4;     // 动作名字最大长度
    private final int maxContentLength = 100;// 动作内容最大长度
    /**
     * Caps each tag kind separately, so content can hold up to three self tags and three receiver
     * tags.
     */
    private final int maxTagCount = 3;       // 标签最大个数
    /**
     * These literal strings are what actually sit in the content text under the image spans, so
     * they are what gets counted and what is submitted.
     */
    private final String selfTag = "[sender]";
    private final String otherTag = "[receiver]";

    private EditText nameInput;              // 动作名字输入框
    private TextView nameCounter;            // 动作名字计数
    private EditText contentInput;           // 动作内容输入框
    private TextView contentCounter;         // 动作内容计数
    private TextView meView;                 // 用于标识"自己"的按钮
    private TextView youView;                // 用于标识"对方"的按钮
    private Button confirmButton ;           // 确认按钮

    /**
     * Set by any text change, including tag insertion, and never cleared, so after the first edit
     * leaving always asks for confirmation.
     */
    private boolean edited = false;          // 是否已经编辑了
    /**
     * Refreshed only by contentWatcher; submit reads this cached value instead of recounting.
     */
    private int contentCount;                // 内容计数


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motion_create_customer, null);
    }

    @Override
    protected void initView(View v, @Nullable Bundle savedInstanceState) {
        bindViews(v);
        bindListeners();
    }

    /**
     * When the form has been edited, this shows a confirm dialog and returns true instead of the
     * base result; the fragment only exits through fragmentListener.exit(true) when the user
     * presses the positive button.
     */
    @Override
    public boolean isCacheEnabled() {

        final Activity activity = getActivity();
        if (ObjectUtils.isEmpty(activity)) return super.isCacheEnabled();

        if (edited) {  // 编辑过了要求弹出确认框
            AlertDialogFragment dialog = new AlertDialogFragment(getResources().getString(R.string.ensure_exit_edit));
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    if (! ObjectUtils.isEmpty(activity)) fragmentListener.exit(true);
                }
            });
            dialog.show(getChildFragmentManager(), AlertDialogFragment.class.getName());
            return true;

        } else {
            return super.isCacheEnabled();
        }
    }

    private void bindViews(View v) {
        nameInput = (EditText) v.findViewById(R.id.edt_motion_name);
        nameCounter = (TextView) v.findViewById(R.id.txv_motion_name_number);
        contentInput = (EditText) v.findViewById(R.id.edt_motion_content);
        contentCounter = (TextView) v.findViewById(R.id.txv_motion_content_number);
        meView = (TextView) v.findViewById(R.id.txv_motion_me);
        youView = (TextView) v.findViewById(R.id.txv_motion_you);
        confirmButton = (Button)v.findViewById(R.id.btn_sure);
    }

    private void bindListeners() {
        getToolbarListener().setTitle("编辑动作");
        nameInput.addTextChangedListener(nameWatcher);
        contentInput.addTextChangedListener(contentWatcher);
        meView.setOnClickListener(clickListener);
        youView.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            edited = true;
            // Counts raw characters with no trimming, so spaces count toward the limit of 4.
            nameCounter.setText(nameInput.getText().toString().length() + "/" + maxNameLength);
            if (nameInput.getText().toString().length() > maxNameLength) {
                nameCounter.setTextColor(getResources().getColor(R.color.color_ff2828));
            } else {
                nameCounter.setTextColor(getResources().getColor(com.obrania.R.color.color_858585));
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Counts each inserted tag as a single character, even though its raw text is longer.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int myCount = countTag(selfTag);
            int otherCount = countTag(otherTag);
            edited = true;
            // Each tag is its raw length minus one, so for example "hi[sender]" has length 10,
            // [sender] has length 8, and 10 - 1 × 7 gives 3 characters.
            contentCount = contentInput.getText().toString().length()
                    - (myCount * (selfTag.length() - 1))
                    - (otherCount * (otherTag.length() -1));

            if (contentCount > maxContentLength) {
                contentCounter.setTextColor(getResources().getColor(R.color.color_ff2828));
            } else {
                contentCounter.setTextColor(getResources().getColor(com.obrania.R.color.color_858585));
            }
            contentCounter.setText(contentCount + "/" + maxContentLength);
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Tag buttons check their own limit before inserting, and a refusal returns early with a
     * toast.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txv_motion_me:
                    if (countTag(selfTag) >= maxTagCount) {
                        ToastUtils2.showMessage("\"自己\"最多添加" + maxTagCount + "个");
                        return;
                    }
                    insertTag("自己", true);
                    break;
                case R.id.txv_motion_you:
                    if (countTag(otherTag) >= maxTagCount) {
                        ToastUtils2.showMessage("\"对方\"最多添加" + maxTagCount + "个");
                        return;
                    }
                    insertTag("对方", false);
                    break;
                case R.id.btn_sure:
                    submit();
                    break;
            }
        }
    };

    /**
     * Wraps the raw tag text in a DynamicDrawableSpan so the EditText draws the bitmap label while
     * the text keeps the bracketed tag.
     */
    private void insertTag(String tag, boolean isMe) {
        Editable editable = contentInput.getText();
        final String text = isMe ? selfTag : otherTag;
        SpannableString spannableString = new SpannableString(text);
        final Bitmap bitmap = createTagBitmap(tag, isMe);
        // The span covers the whole tag string, and EXCLUSIVE_EXCLUSIVE keeps text typed right
        // beside it out of the span.
        spannableString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Resources resources = ToastUtils3.getContext().getResources();
                Drawable drawable = new BitmapDrawable(resources, bitmap);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                return drawable;
            }
        }, 0, 0 + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 插入 span 对象
        int index = contentInput.getSelectionStart();
        // Inserting at the cursor fires contentWatcher, which refreshes the counter and sets
        // edited.
        editable.insert(index, spannableString);
    }

    /**
     * Draws the label text onto a bitmap just big enough for it, red for self and blue for the
     * other side, with a little extra width on the self label.
     */
    private Bitmap createTagBitmap(String tag, boolean isMe) {
        tag = "" + tag;
        Paint paint = new Paint();
        final Resources resources = ToastUtils3.getContext().getResources();
        if (isMe) {
            paint.setColor(resources.getColor(R.color.color_ff2828));
        } else {
            paint.setColor(resources.getColor(com.obrania.R.color.color_4a88cc));
        }
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(com.obrania.R.dimen.bdp_14));
        Rect rect = new Rect();
        paint.getTextBounds(tag, 0, tag.length(), rect);
        int width = (int) paint.measureText(tag);
        int padding = resources.getDimensionPixelSize(com.obrania.R.dimen.bdp_2);  // 边距大小
        int extraXPadding = isMe ? resources.getDimensionPixelSize(com.obrania.R.dimen.bdp_2) : 0; // 额外的间距
        // Height is the text bounds plus padding, so the label leaves room above the glyphs.
        Bitmap bitmap = Bitmap.createBitmap(width + extraXPadding, rect.height() + padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int bias = resources.getDimensionPixelSize(com.obrania.R.dimen.bdp_1); // 左边的偏移
        int bottomBias = padding; // 底部移动高度
        // The baseline is set at height minus bounds bottom plus padding, so the glyphs end on the
        // bitmap's lower edge. For example, with bounds top −10 and bottom 3 (height 13), the
        // baseline is 10 + padding, the glyph top lands at padding and the glyph bottom at 13 +
        // padding, the full bitmap height.
        canvas.drawText(tag, rect.left - bias, rect.height() - rect.bottom + bottomBias, paint);
        return bitmap;
    }


    /**
     * 统计标签的个数
     */
    private int countTag(String tag) {
        // Scans the current content for non-overlapping matches, resuming each search just past
        // the last hit; empty content gives 0.
        int matchCount = 0;
        int searchFromIndex = 0;
        while (true) {
            int index = contentInput.getText().toString().indexOf(tag, searchFromIndex);
            if (index == -1) {
                break;
            }
            searchFromIndex = index + tag.length();
            ++ matchCount;
        }
        return matchCount;
    }

    // 确认提交
    private void submit() {
        // Checks run in this order, and only the first failing one shows a toast; a receiver tag
        // is optional, but at least one self tag is required.
        if (nameInput.getText().toString().length() == 0) {
            ToastUtils2.showMessage("动作名称不能为空");

        } else  if (nameInput.getText().toString().length() > maxNameLength) {
            ToastUtils2.showMessage("动作名称不能超过" + maxNameLength + "个");

        } else if (contentCount == 0) {
            ToastUtils2.showMessage("动作内容不能为空");

        } else if (contentCount > maxContentLength) {
            ToastUtils2.showMessage("动作内容不能超过" + maxContentLength + "个");

        } else if (countTag(selfTag) == 0) {
            ToastUtils2.showMessage("\"自己\"至少有一个");

        } else {
            submitMotion(nameInput.getText().toString(), contentInput.getText().toString());
        }
    }

    // 提交自定义动作
    private void submitMotion(String name, String content) {
        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
            // Detaching the confirm listener blocks repeat submits while the request is in flight;
            // onSuccess and onErrorCode put it back.
            confirmButton.setOnClickListener(null);
            JSONObject object = new JSONObject();
            try {
                // The form value "20" is the same one the image upload in StickerManagerFragment
                // sends to the same endpoint.
                object.put("form", "20");
                object.put("content", content);
                object.put("name", name);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiRequestBuilder.postJsonString(ApiUrls.STICKER_CUSTOM_ADD, object.toString(), new ApiCallback<StickerRespEntity>(StickerRespEntity.class) {
                @Override
                public boolean onSuccess(StickerRespEntity data) {
                    if (ObjectUtils.isEmpty(getActivity()) || data == null) return false;

                    // The new sticker is cached first, so receivers of the broadcast below that
                    // reload the custom package from StickerManager already see it.
                    StickerManager.getInstance().collectSticker(data);
                    Intent intent = new Intent();
                    intent.setAction("ACTION_CUSTOMER_MOTION_CHANGE");
                    getActivity().sendBroadcast(intent);
                    confirmButton.setOnClickListener(clickListener);
                    getActivity().finish();
                    return true;
                }

                @Override
                public boolean onErrorCode(int code) {
                    confirmButton.setOnClickListener(clickListener);
                    return false;
                }

            });

        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }

    }

}
