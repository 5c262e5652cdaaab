/*
 * Edits the interest part of a meet template. It shows a column of interest rows built from the
 * template's interest list, plus fixed charm, marriage plan, sex view and other-claim rows.
 * setTemplate fills these rows from a template entity and keeps that entity as shared state, which
 * every picker result then writes back into. Tag rows open a tag picker through SquareActivity
 * with a request code, and onActivityResult routes the returned MainTagEntity to a handler that
 * joins its tag names for display and stores it in the template. Changed interest rows are also
 * posted to the server.
 */
package com.nordenex.hepaiandroidnew.ui.frg.meet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.DividerLinearLayout;
import com.nordenex.hepaiandroid.common.view.TextArrowButton;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetBlindTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.YearPickerDialog;
import unnamed.AppConfigUtil;
import unnamed.ToastUtils2;
import unnamed.WheelItemSelectListener;
import unnamed.ApiConfig2;
import unnamed.BaseResponse2;
import unnamed.ApiCallback;
import unnamed.ApiRequestBuilder;
import unnamed.BaseFragment2;
import unnamed.TagSelectFragment;
import unnamed.TemplateSelectionView;
import unnamed.ObjectUtils;

/**
 * initView must run before setTemplate, because setTemplate writes into the bound views.
 * setTemplate must run before any row is tapped, because the click handlers dereference the
 * template field.
 */
public class MeetCreateInterestFragment extends BaseFragment2 implements TemplateSelectionView {

    private DividerLinearLayout tagContainer;
    private TextArrowButton charmButton;
    private TextArrowButton planButton;
    private TextArrowButton sexViewButton;
    private TextArrowButton claimButton;
    /**
     * Shared entity that setTemplate installs and each picker result mutates. It is null until
     * setTemplate runs, and getTemplate hands out this same object.
     */
    private MeetBlindTemplateRespEntity template;

    /**
     * Request code for the interest rows made by createTagButton. Results carrying it are merged
     * into the template's interest list by onInterestResult.
     */
    public final int REQUEST_CODE_SQUARE = 4001;
    private final int REQUEST_CODE_CHARM = 701;
    private final int REQUEST_CODE_SEX_VIEW = 703;
    private final int REQUEST_CODE_CLAIM = 704;
    // 该条目的标签总表
    private List<MainTagEntity> selectedTags = new ArrayList<>();
    // 是否曾经修改过表单
    private boolean modified = false;

    /**
     * Routes taps on the four fixed rows by view id. The interest rows get their own listeners in
     * createTagButton.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txa_charm:
                    openCharmSelect();
                    break;
                case R.id.txa_plan:
                    showPlanPicker();
                    break;
                case R.id.txa_sex_view:
                    openSexViewSelect();
                    break;
                case R.id.txa_claim:
                    openClaimSelect();
                    break;
            }

        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout params are resolved at inflation time.
        return inflater.inflate(R.layout.fragment_meet_create_interest, null);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // Views must be bound before setupViews, which sets widths and listeners on them.
        bindViews(rootView);
        setupViews();

    }

    @Override
    public void setTemplate(MeetBlindTemplateRespEntity template) {

        // Without an attached activity nothing is shown and the previous template is kept.
        if (ObjectUtils.isEmpty(getActivity())) {
            return;
        }
        // A null template becomes an empty entity, so later getters and the pickers always have an
        // object to work on.
        if (ObjectUtils.isEmpty(template)) {
            template = new MeetBlindTemplateRespEntity();
        }
        this.template = template;
        // 更新兴趣
        refreshTagViews(this.template.getInterest());
        if (ObjectUtils.isNotEmpty(template.getCharm())) {
            // 更新魅力
            charmButton.setText(template.getCharm().getTitle());
            charmButton.setContentText(template.getCharm().getContent());
            if (ObjectUtils.isEmpty(template.getCharm().getTags())) {
                template.getCharm().setTags(new ArrayList<TagEntity>());
            }
            // Splits the stored content on the full-width comma and appends each piece to the
            // charm's tag list, e.g. content "A，B" adds tags A and B.
            parseTags(template.getCharm().getContent(), template.getCharm().getTags());
        }

        // Plan is stored 1-based, with 0 meaning unset. E.g. plan 3 shows option index 2, while a
        // negative value or one past the option list falls back to the first option.
        if (template.getPlan() != 0) {
            int planIndex = template.getPlan() - 1;
            if (planIndex < 0 || planIndex >= AppConfigUtil.getMarriagePlanOptions().length) {
                planIndex = 0;
            }
            planButton.setContentText(AppConfigUtil.getMarriagePlanOptions()[planIndex]);
        } else {
            planButton.setHint("未填写");
        }
        // 性观念
        if (ObjectUtils.isNotEmpty(template.getSexView())) {
            sexViewButton.setText(template.getSexView().getTitle());
            sexViewButton.setContentText(template.getSexView().getContent());
            if (!TextUtils.isEmpty(template.getSexView().getContent())) {
                if (ObjectUtils.isEmpty(template.getSexView().getTags())) {
                    template.getSexView().setTags(new ArrayList<TagEntity>());
                }
                // 性观念不需要解析
                TagEntity tagEntity = new TagEntity();
                // Unlike charm and claim, the whole content becomes one tag, e.g. "A，B" gives a
                // single tag named "A，B". Empty content adds no tag.
                tagEntity.setName(template.getSexView().getContent());
                template.getSexView().getTags().add(tagEntity);
            }
        }

        // 标签栏
        if (ObjectUtils.isNotEmpty(template.getOtherClaim())) {
            claimButton.setText(template.getOtherClaim().getTitle());
            claimButton.setContentText(template.getOtherClaim().getContent());
            if (ObjectUtils.isEmpty(template.getOtherClaim().getTags())) {
                template.getOtherClaim().setTags(new ArrayList<TagEntity>());
            }
            // Other-claim content is split on the full-width comma, like charm content.
            parseTags(template.getOtherClaim().getContent(), template.getOtherClaim().getTags());
        }
    }

    @Override
    public boolean hasTemplate() {
        // True only after a plan pick or an interest result. Charm, sex view and claim results
        // leave the flag unchanged.
        return modified;
    }

    @Override
    public MeetBlindTemplateRespEntity getTemplate() {
        return template;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes by request code alone, and each handler returns early on a null Intent. The
        // pickers are launched from the host activity, so a result reaches this method only if
        // that activity passes it on.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHARM:
                onCharmResult(data);
                break;
            case REQUEST_CODE_SEX_VIEW:
                onSexViewResult(data);
                break;
            case REQUEST_CODE_CLAIM:
                onClaimResult(data);
                break;
            case REQUEST_CODE_SQUARE:
                onInterestResult(data);
                break;
        }
    }

    /**
     * 初始化组件
     */
    private void bindViews(View rootView) {
        tagContainer = (DividerLinearLayout) rootView.findViewById(R.id.lin_interest_content);
        charmButton = (TextArrowButton) rootView.findViewById(R.id.txa_charm);
        planButton = (TextArrowButton) rootView.findViewById(R.id.txa_plan);
        sexViewButton = (TextArrowButton) rootView.findViewById(R.id.txa_sex_view);
        claimButton = (TextArrowButton) rootView.findViewById(R.id.txa_claim);
    }

    /**
     * 配置组件
     */
    private void setupViews() {
        // selectedTags is still empty here, so this call only clears the interest container until
        // setTemplate supplies real rows.
        refreshTagViews(selectedTags);
        charmButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100));
        planButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100));
        sexViewButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100));
        claimButton.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100));
        charmButton.setOnClickListener(clickListener);
        planButton.setOnClickListener(clickListener);
        sexViewButton.setOnClickListener(clickListener);
        claimButton.setOnClickListener(clickListener);
    }

    /**
     * Inverse of joinTagNames: splits on "，" and appends to the list without clearing it, so
     * earlier entries stay. Null or empty text adds nothing, and "A，，B" yields three tags, the
     * middle one empty.
     */
    private void parseTags(String spaceString, List<TagEntity> tagEntities) {
        if (!TextUtils.isEmpty(spaceString)) {
            String[] stringsSpace = spaceString.split("，");
            if (!ObjectUtils.isEmpty(stringsSpace)) {
                for (int i = 0; i < stringsSpace.length; i++) {
                    TagEntity tagEntity = new TagEntity();
                    tagEntity.setName(stringsSpace[i]);
                    tagEntities.add(tagEntity);
                }
            }
        }
    }

    private void openCharmSelect() {
        if (ObjectUtils.isEmpty(getActivity())) {
            return;
        }
        // SquareActivity hosts the fragment class named by FRG_NAME with FRG_BUNDLE as its
        // arguments. When the template has a charm, its url and the entity itself go into the
        // bundle; otherwise the bundle is empty.
        Intent intent = new Intent(getActivity(), SquareActivity.class);
        Bundle bundle = new Bundle();
        if (ObjectUtils.isNotEmpty(template.getCharm())) {
            bundle.putString("EXTRA_URL", template.getCharm().getUrl());
            bundle.putParcelable("EXTRA_CATEGORY_INFO", template.getCharm());
        }

        intent.putExtra("FRG_NAME", TagSelectFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        // Started on the activity with REQUEST_CODE_CHARM, so onActivityResult can route the
        // answer to onCharmResult.
        getActivity().startActivityForResult(intent, REQUEST_CODE_CHARM);
    }

    private void onCharmResult(Intent data) {
        if (ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(getActivity())) {
            return;
        }

        // The picker returns an edited entity under the same key it was given. Its content is
        // rebuilt from the tag names, so tags A and B become "A，B", and it replaces the charm as a
        // whole.
        MainTagEntity tags = (MainTagEntity) data.getParcelableExtra("EXTRA_CATEGORY_INFO");
        if (!ObjectUtils.isEmpty(tags)) {
            String tagsContent = joinTagNames(tags.getTags());
            tags.setContent(tagsContent);
            template.setCharm(tags);
            // 刷新
            charmButton.setContentText(tagsContent);
        }
    }

    private void showPlanPicker() {
        if (ObjectUtils.isEmpty(getActivity())) {
            return;
        }
        YearPickerDialog dialog = new YearPickerDialog(AppConfigUtil.getMarriagePlanOptions(), "");
        dialog.setOnItemSelectedListener(new WheelItemSelectListener() {

            @Override
            public void onItemSelected(WheelView wheel, int position) {
                // Position is a 0-based option index stored as position + 1, so the first option
                // saves plan 1, matching the decoding in setTemplate. A position of -1 means
                // nothing was chosen, and then only a toast is shown.
                if (!ObjectUtils.isEmpty(getActivity())) {
                    if (position != -1) {
                        modified = true;
                        planButton.setContentText(AppConfigUtil.getMarriagePlanOptions()[position]);
                        template.setPlan(position + 1);
                    } else {
                        ToastUtils2.showMessage("学历不能为空！");
                    }
                }
            }
        });
        // setSelectedItem is called after show, with the row's current text as the item to select.
        dialog.show(getChildFragmentManager());
        dialog.setGravity(Gravity.CENTER);
        dialog.setSelectedItem(planButton.getContentText());
    }

    private void openSexViewSelect() {
        if (ObjectUtils.isEmpty(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), SquareActivity.class);
        Bundle bundle = new Bundle();
        if (ObjectUtils.isNotEmpty(template.getSexView())) {
            bundle.putString("EXTRA_URL", template.getSexView().getUrl());
            bundle.putParcelable("EXTRA_CATEGORY_INFO", template.getSexView());
        }

        intent.putExtra("FRG_NAME", TagSelectFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        getActivity().startActivityForResult(intent, REQUEST_CODE_SEX_VIEW);
    }

    private void onSexViewResult(Intent data) {
        if (ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(getActivity())) {
            return;
        }

        // Same flow as onCharmResult: the returned entity replaces the sex view and its tags are
        // joined for display. Here the content can hold several comma-separated names, even though
        // setTemplate stored it as one tag.
        MainTagEntity tags = (MainTagEntity) data.getParcelableExtra("EXTRA_CATEGORY_INFO");
        if (!ObjectUtils.isEmpty(tags)) {
            String tagsContent = joinTagNames(tags.getTags());
            // 刷新
            tags.setContent(tagsContent);
            template.setSexView(tags);
            sexViewButton.setContentText(tagsContent);
        }
    }

    private void openClaimSelect() {
        if (ObjectUtils.isEmpty(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), SquareActivity.class);
        Bundle bundle = new Bundle();
        if (ObjectUtils.isNotEmpty(template.getOtherClaim())) {
            bundle.putString("EXTRA_URL", template.getOtherClaim().getUrl());
            bundle.putParcelable("EXTRA_CATEGORY_INFO", template.getOtherClaim());
        }

        intent.putExtra("FRG_NAME", TagSelectFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        getActivity().startActivityForResult(intent, REQUEST_CODE_CLAIM);
    }

    private void onClaimResult(Intent data) {
        if (ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(getActivity())) {
            return;
        }

        // Replaces the other claim with the returned entity and shows its joined tag names.
        MainTagEntity tags = (MainTagEntity) data.getParcelableExtra("EXTRA_CATEGORY_INFO");
        if (!ObjectUtils.isEmpty(tags)) {
            String tagsContent = joinTagNames(tags.getTags());
            // 刷新
            tags.setContent(tagsContent);
            template.setOtherClaim(tags);
            claimButton.setContentText(tagsContent);
        }
    }

    /**
     * 设置标签选项
     */
    private void refreshTagViews(List<MainTagEntity> tags) {
        // Skipped without an activity or a list. Otherwise every row is rebuilt from scratch, so a
        // second call after an edit leaves no stale rows.
        if (ObjectUtils.isEmpty(getActivity()) || tags == null) {
            return;
        }

        tagContainer.removeAllViews();
        TextArrowButton button;

        for (int i = 0; i < tags.size(); i++) {
            MainTagEntity tag = tags.get(i);
            if (tag != null) {
                // Null entries are skipped. Each row takes the full width and a fixed height from
                // the bdp_55 dimension.
                button = createTagButton(tag);
                if (ObjectUtils.isNotEmpty(button)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_55));
                    tagContainer.addView(button, params);
                }
            }
        }
    }

    /**
     * 创建条目
     */
    public TextArrowButton createTagButton(MainTagEntity tag) {
        // Returns null for an empty tag, which refreshTagViews checks before adding the row.
        if (ObjectUtils.isEmpty(tag)) {
            return null;
        }

        TextArrowButton button = (TextArrowButton) View.inflate(getActivity(), R.layout.item_meet_create_interest, null);
        button.setTextMinWidth(getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_100));
        button.setText(tag.getTitle());
        // Row text is recomputed from the tag list, not taken from the entity's stored content.
        button.setContentText(joinTagNames(tag.getTags()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ObjectUtils.isEmpty(getActivity())) {
                    Intent intent = new Intent(getActivity(), SquareActivity.class);
                    Bundle bundle = new Bundle();
                    // The listener captures this row's entity, so the picker receives the tag as
                    // it was when the rows were last built. Rebuilding the rows after each result
                    // keeps it current.
                    bundle.putParcelable("EXTRA_CATEGORY_INFO", tag);
                    bundle.putString("EXTRA_URL", tag.getUrl());

                    intent.putExtra("FRG_NAME", TagSelectFragment.class.getName());
                    intent.putExtra("FRG_BUNDLE", bundle);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_SQUARE);
                }
            }
        });
        return button;
    }

    /**
     * 更新兴趣的
     */
    private void onInterestResult(Intent data) {
        // A template is also required here, because the returned entity is merged into its
        // interest list.
        if (ObjectUtils.isEmpty(data) || ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(template)) {
            return;
        }

        // 更新
        MainTagEntity tags = (MainTagEntity) data.getParcelableExtra("EXTRA_CATEGORY_INFO");
        if (!ObjectUtils.isEmpty(tags)) {
            // 发送到服务器
            postTags(tags);
            modified = true;
            if (ObjectUtils.isNotEmpty(template.getInterest())) {
                MainTagEntity tag = null;
                // Matches on type with TextUtils.equals, which also counts two null types as
                // equal. Only the first match is updated: it keeps its own object but takes the
                // returned tag list and the joined content.
                for (int i = 0; i < template.getInterest().size(); i++) {
                    tag = template.getInterest().get(i);
                    if (TextUtils.equals(tags.getType(), tag.getType())) {
                        tag.setTags(tags.getTags());
                        tag.setContent(joinTagNames(tags.getTags()));
                        break;
                    }
                }
            }
            // Rows are rebuilt from the template, so the updated entity's content and click target
            // both show the merged tags.
            refreshTagViews(template.getInterest());
        }
    }

    /**
     * Joins names with the full-width comma and no trailing separator, e.g. names A, B, C give
     * "A，B，C". A null or empty list gives an empty string.
     */
    private String joinTagNames(List<TagEntity> tagEntities) {
        StringBuffer buffer = new StringBuffer();
        if (ObjectUtils.isNotEmpty(tagEntities)) {
            TagEntity tagEntity = null;
            for (int i = 0; i < tagEntities.size(); i++) {
                tagEntity = tagEntities.get(i);
                buffer.append(tagEntity.getName());
                if (i != tagEntities.size() - 1) {
                    buffer.append("，");
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Builds a body with type and tag_list, where tag_list is stored as a string holding JSON
     * array text, not as a nested array. E.g. one tag of type 2 named x gives tag_list
     * "[{\"type2\":2,\"name\":\"x\"}]". Names pass through JSONObject.quote, while type2 is
     * appended as raw text.
     */
    private void postTags(MainTagEntity tag) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", tag.getType());

            if (tag.getTags() != null) {
                StringBuffer tagBuffer = new StringBuffer();
                // The separator is added before every entry but the first, so no comma trails.
                int cou = tag.getTags().size();
                for (int i = 0; i < cou; i++) {
                    if (i != 0) {
                        tagBuffer.append(',');
                    }

                    TagEntity tagEntity = tag.getTags().get(i);
                    tagBuffer.append("{\"type2\":" + tagEntity.getType() + ",\"name\":" + JSONObject.quote(tagEntity.getName()) + "}");
                }

                body.put("tag_list", "[" + tagBuffer.toString() + "]");
            }
        } catch (Exception e) {

        }

        // Both callbacks return false and change nothing, so the local merge in onInterestResult
        // stands whatever the server answers.
        ApiRequestBuilder.postRequest(ApiConfig2.ApiUrls.UPDATE_TAGS, body.toString(), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object object) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

}
