/*
 * Shows lists of discovery tags grouped into rows, in a RecyclerView that is built in code. Tags
 * can come from the fragment arguments when the view is made, or later through initData. tagList
 * keeps the last non-null list, and showTags copies it into the adapter once both exist, so data
 * that arrives before or after the view is shown either way. Tapping a tag opens DragCardsActivity
 * with that tag's name.
 */
package com.nordenex.hepaiandroidnew.ui.frg.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DiscoveryTagListRespEntity;

import java.util.ArrayList;

import unnamed.PageContent;
import unnamed.TagGridAdapter;
import unnamed.TagGroupAdapter;

/**
 * The discovery tag groups handed in as "tag_list" (as arguments, or later through initData when
 * the discovery tab holds it in its layout); tapping a tag opens the people cards of that tag.
 */
public class DiscoveryTagListFragmentNewTwo extends Fragment implements TagGridAdapter.OnTagClickListener, PageContent {

    private TagGroupAdapter adapter;
    private ArrayList<DiscoveryTagListRespEntity> tagList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is created in code, so there is no layout file; it fills whatever its
        // container gives it.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TagGroupAdapter(getActivity(), this);
        // Arguments are optional; without them the list stays empty until initData is called.
        if (getArguments() != null) {
            initData(getArguments());
        }
        // Covers tags set by an initData call made before the view existed, when the adapter was
        // still null and showTags skipped.
        showTags();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void initData(Bundle bundle) {
        // A bundle without "tag_list" leaves the previous tags in place rather than clearing them.
        ArrayList<DiscoveryTagListRespEntity> list = bundle.getParcelableArrayList("tag_list");
        if (list != null) {
            tagList = list;
            showTags();
        }
    }

    private void showTags() {
        if (adapter != null && tagList != null) {
            // Clears the list first, so each call replaces the shown tags instead of appending to
            // them.
            adapter.getDataList().clear();
            adapter.getDataList().addAll(tagList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getContentView() {
        // Null until onCreateView has run and after the view is destroyed.
        return getView();
    }

    @Override
    public void onTagClick(int position, String tagName) {
        Intent intent = new Intent(getActivity(), DragCardsActivity.class);
        // Passes from-type 1 and the tapped tag's name; the position argument is not used.
        intent.putExtra(DragCardsActivity.EXTRA_TAG_FROM_TYPE, 1);
        intent.putExtra(DragCardsActivity.EXTRA_FROM_TAG, tagName);
        startActivity(intent);
    }
}
