/*
 * Lets the user pick one live-stream tag, either from server-supplied categories or by typing a
 * custom one, and returns it to the caller. initListeners builds the shared lists and adapters,
 * then KeepAliveSender fetches a LiveTagTemplate whose tags prefill the selected list and whose
 * first type fills the tag list. Tapping a category in typeListView swaps the tag list, tapping a
 * tag moves it into the selected list, and the close button on a selected tag moves it back. A
 * typed tag is saved through TagApi before it joins the selection, and the toolbar confirm button
 * packs the selection into the result Intent.
 */
package com.obrania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveTagDataEntity;
import com.obrania.model.LiveTagEntity;
import com.obrania.model.LiveTagTypeEntity;
import com.obrania.widget.flowlayout.FlowLayout;
import com.obrania.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.CollectionUtils;
import unnamed.DateUtils4;
import unnamed.KeepAliveSender;
import unnamed.LiveTagTemplate;
import unnamed.ResponseCallback;
import unnamed.TagAdapter;
import unnamed.TagApi;
import unnamed.TagTypeAdapter;
import unnamed.ToastUtil;

/**
 * Serves as click listener for both the add button and the toolbar confirm button, and as item
 * listener for the category list; onClick tells the two buttons apart by view id.
 */
public class LiveAddLableActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 标签输入框
     */
    private EditText tagInput;
    /**
     * 添加button
     */
    private TextView addButton;
    /**
     * 标签列表
     */
    private TagFlowLayout allTagsLayout;
    /**
     * 已选列表
     */
    private TagFlowLayout selectedTagsLayout;
    /**
     * 查询标签的请求
     */
    private KeepAliveSender tagPresenter;
    /**
     * 增加标签的请求
     */
    private TagApi addTagPresenter;
    /**
     * 标签适配器
     */
    private TagAdapter allTagsAdapter;
    /**
     * 已选标签适配器
     */
    private TagAdapter selectedTagsAdapter;

    /**
     * 需要显示的标签数组
     */
    private List<LiveTagDataEntity> allTags;
    /**
     * 需要显示的已选标签数组
     */
    private List<LiveTagDataEntity> selectedTags;
    /**
     * Set in initListeners before either tag adapter is built; both getView overrides inflate
     * their chips with it.
     */
    private LayoutInflater inflater;

    /**
     * 标签类别
     */
    private ListView typeListView;
    /**
     * Holds the categories from the template; on confirm its items are read again, by
     * selectedParentIndex, to find the category of the chosen tag.
     */
    private TagTypeAdapter typeAdapter;

    private final int typeIndexUnused = 1;
    /**
     * 选中的类别
     */
    private int selectedTypeIndex = 0;

    /**
     * 已选标签所属的index
     */
    private int selectedParentIndex = 0;

    /**
     * 自定义添加的标签类型为-1
     */
    private final String noTagId = "-1";

    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_add_lable);
    }

    /**
     * Caches the views the handlers below use and routes add-button clicks to onClick and category
     * taps to onItemClick.
     */
    @Override
    public void initView() {
        initSystemBar();
        tagInput = (EditText) findViewById(R.id.edit_add_lable_lable);
        addButton = (TextView) findViewById(R.id.txt_add_lable_add);
        allTagsLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout_tag);
        selectedTagsLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout_select);
        typeListView = (ListView) findViewById(R.id.lv_add_lable_type);
        addButton.setOnClickListener(this);
        typeListView.setOnItemClickListener(this);
    }

    /**
     * The right toolbar text acts as the confirm button; it shares onClick with the add button and
     * is recognised there by the id txt_toolbar_right.
     */
    private void initSystemBar() {
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.live_title_add_lable));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView surTextView = (TextView) findViewById(R.id.txt_toolbar_right);
        surTextView.setVisibility(View.VISIBLE);
        surTextView.setText(getString(R.string.live_sure));
        surTextView.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // The lists are created before the adapters that are built over them; every later change
        // mutates these same list objects and then calls notifyDataChanged.
        allTags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        // The category adapter starts at selectedTypeIndex 0, matching the first type whose tags
        // the template callback loads into allTags.
        typeAdapter = new TagTypeAdapter(this, selectedTypeIndex);
        typeListView.setAdapter(typeAdapter);
        inflater = LayoutInflater.from(this);

        allTagsAdapter = new TagAdapter<LiveTagDataEntity>(allTags) {
            @Override
            public View getView(FlowLayout parent, int position, LiveTagDataEntity o) {
                TextView tv = (TextView) inflater.inflate(R.layout.live_item_lable_all,
                        allTagsLayout, false);
                tv.setText(o.getTagName());
                return tv;
            }
        };
        allTagsLayout.setAdapter(allTagsAdapter);
        selectedTagsAdapter = new TagAdapter<LiveTagDataEntity>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, final int position, LiveTagDataEntity o) {
                // Each selected chip gets its own close button, wired with the chip's position
                // inside getView.
                View selectedView = inflater.inflate(R.layout.live_item_lable_select,
                        allTagsLayout, false);
                TextView tv = (TextView) selectedView.findViewById(R.id.txt_item_select_tag);
                ImageButton ib = (ImageButton) selectedView.findViewById(R.id.ib_item_select_close);
                ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 把已选标签删除,并且放入标签列表
                        LiveTagDataEntity dataEntity = selectedTags.remove(position);
                        selectedTagsAdapter.notifyDataChanged();
                        // Custom tags, typed "-1", and tags taken from a category other than the
                        // one on screen are only dropped, not returned, since adding them to
                        // allTags would list them under the wrong category. Example: a tag picked
                        // under category 0 and closed while category 2 is shown is simply removed.
                        if (dataEntity != null && !"-1".equals(dataEntity.getType()) && selectedParentIndex == selectedTypeIndex) {
                            allTags.add(0, dataEntity);
                            allTagsAdapter.notifyDataChanged();
                        }
                    }
                });
                tv.setText(o.getTagName());
                return selectedView;
            }
        };
        selectedTagsLayout.setAdapter(selectedTagsAdapter);
        allTagsLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap moves a tag only while the selected list is empty, so tapping can pick at
                // most one; any other tap, including a second pick, shows the one-tag toast.
                if (allTags != null && position < allTags.size()
                        && selectedTags != null && selectedTags.size() < 1) {
                    // Records which category the tag came from; both the close button and the
                    // confirm button read it.
                    selectedParentIndex = selectedTypeIndex;
                    selectedTagsLayout.setVisibility(View.VISIBLE);
                    LiveTagDataEntity data = allTags.remove(position);
                    allTagsAdapter.notifyDataChanged();
                    selectedTags.add(data);
                    selectedTagsAdapter.notifyDataChanged();
                } else {
                    ToastUtil.makeText(LiveAddLableActivity.this, getString(R.string.live_tag_one)).show();
                }
                return true;
            }
        });

        // The fetcher is built once, but each run of initListeners still shows the loading state
        // and sends a new request.
        if (tagPresenter == null) {
            tagPresenter = new KeepAliveSender(new ResponseCallback<LiveTagTemplate>(LiveTagTemplate.class) {
                @Override
                public boolean onSuccess(LiveTagTemplate tagTemplate) {
                    // Once the activity is finishing, the views are left untouched.
                    if (isFinishing()) {
                        return true;
                    }
                    if (tagTemplate != null) {
                        List<LiveTagEntity> tags = tagTemplate.getTags();
                        if (tags != null && !tags.isEmpty()) {
                            for (LiveTagEntity liveTagEntity : tags) {
                                // Template tags go straight into the selected list, without the
                                // one-tag check that the tap handler applies.
                                LiveTagDataEntity selectTag = new LiveTagDataEntity(liveTagEntity.getType(), liveTagEntity.getName());
                                selectedTags.add(selectTag);
                            }
                            selectedTagsLayout.setVisibility(View.VISIBLE);
                            selectedTagsAdapter.notifyDataChanged();
                        }
                        if (tagTemplate.getTypes() != null && !tagTemplate.getTypes().isEmpty()) {
                            typeAdapter.setItems(tagTemplate.getTypes());
                        }
                        if (tagTemplate.getTypes() != null && !tagTemplate.getTypes().isEmpty()) {
                            // Only the first type's tags are shown at first, in line with
                            // selectedTypeIndex 0; other types are loaded in onItemClick.
                            LiveTagTypeEntity typeEntity = tagTemplate.getTypes().get(0);
                            if (!CollectionUtils.isEmpty(typeEntity.getData())) {
                                allTags.addAll(typeEntity.getData());
                            }
                            allTagsAdapter.notifyDataChanged();
                        }
                        dismissLoading();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int code) {
                    dismissLoading();
                    return false;
                }
            });
        }
        showLoading();
        tagPresenter.sendKeepAlive();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.txt_add_lable_add == id) {
            // Checks run in order and stop at the first failure: empty input, an existing
            // selection, then a display length above 14 as measured by
            // DateUtils4.getDisplayLength.
            if (TextUtils.isEmpty(tagInput.getText().toString())) {
                ToastUtil.makeText(this, getString(R.string.live_tag_mine)).show();
            } else if (selectedTags != null && selectedTags.size() >= 1) {
                ToastUtil.makeText(this, getString(R.string.live_tag_one)).show();
            } else if (DateUtils4.getDisplayLength(tagInput.getText().toString()) > 14) {
                // 标签长度超过限制
                ToastUtil.makeText(this, getString(R.string.live_tag_limit_num)).show();
            } else {
                // Custom tags use noTagId as their type, which is how the close handler recognises
                // them and keeps them out of allTags.
                final LiveTagDataEntity tagData = new LiveTagDataEntity(noTagId, tagInput.getText().toString());
                // The tag is not selected here; it joins the selection only in the success
                // callback of requestAddTag.
                requestAddTag(tagData);
            }
        } else if (R.id.txt_toolbar_right == id) {
            // The result is RESULT_OK even when nothing is selected; the Intent then carries no
            // extras.
            Intent intent = new Intent();
            if (!CollectionUtils.isEmpty(selectedTags)) {
                List<LiveTagEntity> entities = new ArrayList<>();
                for (LiveTagDataEntity tagData : selectedTags) {
                    entities.add(new LiveTagEntity(tagData.getType(), tagData.getTagName()));
                }
                // Each selected entry is converted to LiveTagEntity; the cast holds because
                // entities is the ArrayList created just above.
                intent.putParcelableArrayListExtra("extra:live_lable", (ArrayList<? extends Parcelable>) entities);

                // The parent type is added only when selectedParentIndex falls within the loaded
                // categories; with no categories loaded it is left out.
                if (typeAdapter.getItems() != null && selectedParentIndex < typeAdapter.getItems().size()) {
                    intent.putExtra("extra:live_lable_parent_type", typeAdapter.getItems().get(selectedParentIndex).getType());
                }
            }
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    private void requestAddTag(final LiveTagDataEntity tagData) {
        // The TagApi and its callback are created on the first call and reused on later calls.
        if (addTagPresenter == null) {
            addTagPresenter = new TagApi(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse o) {
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();
                    // The selected list and the input change only in this success path, so a
                    // failed save leaves both as they were.
                    selectedTags.add(tagData);
                    selectedTagsLayout.setVisibility(View.VISIBLE);
                    selectedTagsAdapter.notifyDataChanged();
                    tagInput.setText("");
                    return false;
                }

                @Override
                public boolean onFailure(int code) {
                    dismissLoading();
                    return false;
                }
            });
        }
        // The save request carries a list holding just this one tag.
        List<LiveTagEntity> addTags = new ArrayList<>();
        addTags.add(new LiveTagEntity(tagData.getType(), tagData.getTagName()));
        addTagPresenter.saveTags(addTags);
        showLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switching category replaces allTags with the clicked type's tags; the current selection
        // stays, and selectedParentIndex still names the category it came from.
        selectedTypeIndex = position;
        typeAdapter.setSelectedIndex(selectedTypeIndex);
        typeAdapter.notifyDataSetChanged();
        allTags.clear();
        LiveTagTypeEntity tagTypeEntity = (LiveTagTypeEntity) parent.getItemAtPosition(position);
        // A type with no data leaves the tag list empty.
        if (!CollectionUtils.isEmpty(tagTypeEntity.getData())) {
            allTags.addAll(tagTypeEntity.getData());
        }
        allTagsAdapter.notifyDataChanged();
    }
}
