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

import unnamed.TagGridAdapter;
import unnamed.TagGroupAdapter;

/**
 * The discovery tag groups handed in as "tag_list"; tapping a tag opens the people cards of that
 * tag.
 */
public class DiscoveryTagListFragmentNewTwo extends Fragment implements TagGridAdapter.OnTagClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TagGroupAdapter adapter = new TagGroupAdapter(getActivity(), this);
        if (getArguments() != null) {
            ArrayList<DiscoveryTagListRespEntity> tagList = getArguments().getParcelableArrayList("tag_list");
            if (tagList != null) {
                adapter.getDataList().addAll(tagList);
            }
        }
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onTagClick(int position, String tagName) {
        Intent intent = new Intent(getActivity(), DragCardsActivity.class);
        intent.putExtra(DragCardsActivity.EXTRA_TAG_FROM_TYPE, 1);
        intent.putExtra(DragCardsActivity.EXTRA_FROM_TAG, tagName);
        startActivity(intent);
    }
}
