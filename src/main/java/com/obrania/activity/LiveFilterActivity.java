/*
 * Lets the user pick sort, sex and city options plus a tag, and stores them as the LiveManager
 * live settings. initListeners restores the option groups from the saved TagQuery, sets up a type
 * list and a flow layout of tags over tagList, then requests the tag template. On success the type
 * list is filled and applyTagTypes picks the starting type. Type clicks swap tagList to that
 * type's tags, tag clicks move the selection, and submitFilter stores a new TagQuery, posts event
 * 2 and closes.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveTagDataEntity;
import com.obrania.model.LiveTagTypeEntity;
import com.obrania.widget.ChooseGroup;
import com.obrania.widget.flowlayout.FlowLayout;
import com.obrania.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.EventBusPoster;
import unnamed.LiveManager;
import unnamed.KeepAliveSender;
import unnamed.LiveTagTemplate;
import unnamed.ResponseCallback;
import unnamed.TagAdapter;
import unnamed.TagQuery;
import unnamed.TagTypeAdapter;

/**
 * 直播筛选
 */
public class LiveFilterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TagFlowLayout.OnTagClickListener {

    private ListView typeListView;
    private TagFlowLayout tagLayout;
    private LayoutInflater inflater;
    private TagTypeAdapter typeAdapter;
    private TagAdapter tagAdapter;
    private ChooseGroup sortGroup;
    private ChooseGroup sexGroup;
    private ChooseGroup cityGroup;
    /**
     * Passed to tagAdapter at construction; it is cleared and refilled in place before each
     * notifyDataChanged.
     */
    private List<LiveTagDataEntity> tagList;
    private KeepAliveSender dataLoader;
    /**
     * The type whose tags are showing. onTagClick records the clicked tag on it, and submitFilter
     * reads it.
     */
    private LiveTagTypeEntity selectedType;
    @Override
    protected void initData(Bundle savedInstanceState, String className) {
        setContentView(R.layout.activity_live_filter);
    }

    @Override
    public void initView() {
        initSystemBar();
        sortGroup = (ChooseGroup) findViewById(R.id.live_filter_sort);
        sexGroup = (ChooseGroup) findViewById(R.id.live_filter_sex);
        cityGroup = (ChooseGroup) findViewById(R.id.live_filter_city);
        typeListView = (ListView) findViewById(R.id.lv_add_lable_type);
        typeListView.setOnItemClickListener(this);
        tagLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout_tag);
        findViewById(R.id.live_filter_search).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        tagList = new ArrayList<>();
        TagQuery query = LiveManager.getInstance().getLiveSettings();
        if(query!=null) {
            // Fields map onto the groups as the inverse of submitFilter: sort index is type minus
            // 1, sex comes from page, city from size. For example, a saved type of 2 checks sort
            // index 1.
            sortGroup.setCheckByIndex(query.getType()-1);
            sexGroup.setCheckByIndex(query.getPage());
            cityGroup.setCheckByIndex(query.getSize());
        }
        typeAdapter = new TagTypeAdapter(this, 0);
        typeListView.setAdapter(typeAdapter);
        inflater = LayoutInflater.from(this);
        // Selected tags get white text on the black shape; the others get grey text on the white
        // shape.
        tagAdapter = new TagAdapter<LiveTagDataEntity>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, LiveTagDataEntity s) {
                TextView textView = (TextView) inflater.inflate(R.layout.live_item_lable_all,
                        tagLayout, false);
                textView.setText(s.getTagName());
                if (s.isSelected()) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.live_shape_tag_black);
                } else {
                    textView.setBackgroundResource(R.drawable.live_shape_tag_white);
                    textView.setTextColor(getResources().getColor(R.color.color_989898));
                }
                return textView;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(this);
        if (dataLoader == null) {
            dataLoader = new KeepAliveSender(new ResponseCallback<LiveTagTemplate>(LiveTagTemplate.class) {
                @Override
                public boolean onSuccess(LiveTagTemplate liveTagTemplate) {
                    if (isFinishing()) {
                        return true;
                    }
                    if (liveTagTemplate != null) {
                        // If toList returns true for the types, the type list stays empty and
                        // applyTagTypes is not called.
                        if (!CollectionUtils.toList(liveTagTemplate.getTypes())) {
                            typeAdapter.setItems(liveTagTemplate.getTypes());
                            applyTagTypes(liveTagTemplate.getTypes());

                        }
                    }
                    dismissLoading();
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
        dataLoader.sendKeepAlive();
    }

    private void applyTagTypes(List<LiveTagTypeEntity> typeEntities) {
        // With a saved tag, this selects that saved type, loads its tags when toList reports
        // false, and marks each tag whose type equals the saved selected tag's type. Otherwise it
        // falls back to the first received type. The saved settings and their selected data are
        // dereferenced directly here.
        LiveTagTypeEntity tag = LiveManager.getInstance().getLiveSettings().getTag();
        LiveTagTypeEntity type;
        if (tag != null) {
            type = tag;
            selectedType = tag;
            typeAdapter.setSelectedType(type);
            if (!CollectionUtils.toList(type.getData())) {
                tagList.clear();
                tagList.addAll(type.getData());
            }
            List<LiveTagDataEntity> tagDataEntities = tagAdapter.getDataList();
            for (LiveTagDataEntity tagDataEntity : tagDataEntities) {
                if (tagDataEntity.getType().equals(tag.getSelectedData().getType())) {
                    tagDataEntity.setSelected(true);
                }
            }
            tagAdapter.notifyDataChanged();
        } else {
            // The fallback needs at least one received type, which the caller's toList check
            // stands for.
            type = typeEntities.get(0);
            selectedType = typeEntities.get(0);
            tagList.addAll(type.getData());
            tagAdapter.notifyDataChanged();
        }
    }

    private void initSystemBar() {
        TextView titleView = (TextView) findViewById(R.id.txt_toolbar_title);
        titleView.setText(getString(R.string.live_title_filter));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_filter_search) {
            submitFilter();
        }
    }

    private void submitFilter() {
        // Sort is stored one-based, so the first option (position 0) gives 1. Sex and city keep
        // their zero-based positions.
        int sort = sortGroup.getSingleCheckedPosition()+1;
        int sex = sexGroup.getSingleCheckedPosition();
        int city = cityGroup.getSingleCheckedPosition();
        TagQuery tagQuery = new TagQuery(sort, sex, city);
        // A tag goes into the query only when the current type holds a recorded tag that is still
        // selected. A tag that was clicked off again leaves the query without one.
        if (selectedType != null && selectedType.getSelectedData() != null && selectedType.getSelectedData().isSelected()) {
            tagQuery.setTag(selectedType);
        } else {
            tagQuery.setTag(null);
        }
        LiveManager.getInstance().setLiveSettings(tagQuery);
        // The settings are stored before event 2 is posted, so any handler that reads them sees
        // the new query.
        EventBusPoster.postEvent(2);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is cleared before the clicked type is read. If that type's data makes toList
        // return true, the flow layout ends up empty.
        typeAdapter.setSelectedIndex(position);
        typeAdapter.notifyDataSetChanged();
        tagList.clear();
        LiveTagTypeEntity typeEntity = (LiveTagTypeEntity) parent.getItemAtPosition(position);
        if (typeEntity != null) {
            selectedType = typeEntity;
            if (!CollectionUtils.toList(typeEntity.getData())) {
                tagList.addAll(typeEntity.getData());
                tagAdapter.notifyDataChanged();
            }
        }
        tagAdapter.notifyDataChanged();
    }


    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        LiveTagDataEntity tagDataEntity = (LiveTagDataEntity) tagAdapter.getItem(position);
        // Clicking a selected tag only deselects it. Clicking any other tag clears the first
        // selected tag in each type's data, then every tag in tagList, and selects the clicked
        // one. Either way the clicked tag becomes the type's recorded tag, so selectedType must
        // already be set by applyTagTypes or a type click.
        if (tagDataEntity.isSelected()) {
            tagDataEntity.setSelected(false);
        } else {
            List<LiveTagTypeEntity> typeEntities = typeAdapter.getItems();
            for (LiveTagTypeEntity typeEntity : typeEntities) {
                List<LiveTagDataEntity> tagDataEntities = typeEntity.getData();
                for (LiveTagDataEntity tagData : tagDataEntities) {
                    if (tagData.isSelected()) {
                        tagData.setSelected(false);
                        break;
                    }
                }
            }
            for (LiveTagDataEntity tagData : tagList) {
                tagData.setSelected(false);
            }
            tagDataEntity.setSelected(true);
        }
        selectedType.setSelectedData(tagDataEntity);
        tagAdapter.notifyDataChanged();
        return true;
    }
}
