/*
 * Loads a club's current member-title template and the templates it may switch to, shows one edit
 * row per level plus a four-column grid of template names, and saves changes on leaving.
 * loadTemplates fills currentTemplate and templateList and takes a deep-copy snapshot in
 * originalTemplate before renderTemplates builds the views. Picking a grid item swaps
 * currentTemplate and rebinds the existing rows. Both the toolbar back button and isCacheEnabled
 * compare the Gson JSON of currentTemplate with the snapshot and call saveTemplate when they
 * differ; saveTemplate finishes the activity only after the server accepts.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.module.club.ClubLevelTemplateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社群会员等级模板。
 */

public class ClubLevelTemplateFragment extends BaseFragment2 {
    private LinearLayout editLayout;
    private RecyclerView recyclerView;

    /**
     * The template being edited; after a grid pick it is the list's own object, not a copy.
     */
    private ClubLevelTemplate currentTemplate;
    private List<ClubLevelTemplate> templateList;
    /**
     * Snapshot taken right after loading and never edited, so it keeps the loaded state for change
     * detection.
     */
    private ClubLevelTemplate originalTemplate;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_level_template, container, false);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("会员头衔");
        getToolbarListener().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the data has loaded both are null, and back simply finishes.
                if (currentTemplate != null && originalTemplate != null) {
                    // Comparing the Gson output covers every serialized field without needing
                    // equals on the model classes; both sides are the same types, so their fields
                    // serialize in the same order.
                    String newJson = GsonUtils.toJson(currentTemplate);
                    String oldJson = GsonUtils.toJson(originalTemplate);
                    // The comparison is case-sensitive, so a change only in letter case counts as a
                    // change and is saved.
                    if (!newJson.equals(oldJson)) {
                        // On a change, back does not finish here: saveTemplate finishes only on
                        // success, and incomplete data keeps the user on the screen with a toast.
                        saveTemplate();
                        return;
                    }
                }
                getActivity().finish();
            }
        });
        editLayout = findView(contentView, R.id.club_member_level_template_edit_layout);
        recyclerView = findView(contentView, R.id.club_member_level_template_rcy);
        loadTemplates();
    }

    @Override
    public void onDestroy() {
        // hideKeyboard casts getActivity() to Activity and reads its window, so this must run
        // while the fragment is still attached.
        ClubUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public boolean isCacheEnabled() {
        // Same change check as the back button; returns true only when a save was started, and
        // false when nothing changed or no data has loaded.
        if (currentTemplate != null && originalTemplate != null) {
            String newJson = GsonUtils.toJson(currentTemplate);
            String oldJson = GsonUtils.toJson(originalTemplate);
            if (!newJson.equals(oldJson)) {
                saveTemplate();
                return true;
            }
        }
        return false;
    }

    // 保存到服务器
    private void saveTemplate() {
        // Each level needs a non-blank levelShow; the first blank one stops the scan and the save
        // is refused with a toast.
        boolean finishEdit = true;
        for (ClubLevel2 level : currentTemplate.getLevels()) {
            if (SpanUtils.isBlank(level.getLevelShow())) {
                finishEdit = false;
                break;
            }
        }
        if (!finishEdit) {
            ToastUtils3.showMessage("请完善模板数据");
        } else {
            // 提交到服务器
            switchStatus(10001);
            // Sends the club id, the template id and the levels as a JSON string under "data".
            // Status goes to 10001 before the request and to 10006 only on an error code, since
            // success finishes the activity.
            JSONObject json = new JSONObject();
            try {
                json.put("club_id", ClubUtils.getClubId(getArguments()));
                json.put("template_id", currentTemplate.getTemplateId());
                json.put("data", GsonUtils.toJson(currentTemplate.getLevels()));
                sendPostRequest(ApiConfig2.ApiUrls.CLUB_LEVEL_TEMPLATE_SAVE, json, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        ToastUtils3.showMessage("保存成功");
                        getActivity().finish();
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        switchStatus(10006);
                        return false;
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // 加载模板列表
    private void loadTemplates() {
        // Status is set to 10001 for the request and back to 10006 on either response.
        switchStatus(10001);

        JSONObject json = new JSONObject();
        try {
            json.put("club_id", ClubUtils.getClubId(getArguments()));
            sendGetRequest(ApiConfig2.ApiUrls.CLUB_LEVEL_TEMPLATE_LIST, json, new ApiCallback<ClubLevelTemplateData>(ClubLevelTemplateData.class) {
                @Override
                public boolean onSuccess(ClubLevelTemplateData data) {
                    switchStatus(10006);
                    if (getActivity() != null && data != null) {
                        // A response missing the current template or the list leaves the screen
                        // empty; nothing is rendered or snapshotted.
                        if (data.getCurrent() != null && data.getTemplateList() != null) {
                            currentTemplate = data.getCurrent();
                            // The snapshot is taken before any row is bound, so it matches the
                            // loaded data.
                            originalTemplate = copyTemplate();
                            templateList = data.getTemplateList();
                            renderTemplates();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    switchStatus(10006);
                    return false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deep copy with new template and level objects holding the same strings, so edits to
     * currentTemplate's levels cannot reach the snapshot. Requires currentTemplate and its level
     * list to be non-null.
     */
    private ClubLevelTemplate copyTemplate() {
        ClubLevelTemplate template = new ClubLevelTemplate();
        template.setTemplateId(currentTemplate.getTemplateId());
        template.setTemplateName(currentTemplate.getTemplateName());
        List<ClubLevel2> levels = new ArrayList<>();
        for (ClubLevel2 level : currentTemplate.getLevels()) {
            ClubLevel2 levelCopy = new ClubLevel2();
            levelCopy.setLevelId(level.getLevelId());
            levelCopy.setLevelTitle(level.getLevelTitle());
            levelCopy.setLevelShow(level.getLevelShow());
            levels.add(levelCopy);
        }
        template.setLevels(levels);
        return template;
    }

    private void renderTemplates() {
        for (ClubLevel2 level : currentTemplate.getLevels()) {
            // One row per level of the loaded template; rows are never added or removed later.
            ClubLevelTemplateLayout levelLayout = new ClubLevelTemplateLayout(getActivity());
            levelLayout.setLevelTemplate(level);
            editLayout.addView(levelLayout);
        }

        // Template names are shown four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        final TemplateAdapter adapter = new TemplateAdapter(getActivity(), recyclerView);
        adapter.setListener(new TemplateSelectListener() {
            @Override
            public void onTemplateSelected(ClubLevelTemplate template) {
                // Rows are rebound in place, child i to level i of the picked template, so that
                // template needs at least as many levels as there are rows, and editLayout must
                // hold only these rows.
                currentTemplate = template;
                for (int i = 0; i < editLayout.getChildCount(); i++) {
                    View childView = editLayout.getChildAt(i);
                    if (childView instanceof ClubLevelTemplateLayout) {
                        ClubLevelTemplateLayout templateLayout = (ClubLevelTemplateLayout) childView;
                        templateLayout.setLevelTemplate(currentTemplate.getLevels().get(i));
                    }
                }
            }
        });

        // The list is filled before selectTemplate, which searches it, and before setAdapter, so
        // the first bind already knows the selected position.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(templateList);
        adapter.selectTemplate(currentTemplate.getTemplateId());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    interface TemplateSelectListener {
        void onTemplateSelected(ClubLevelTemplate template);
    }

    // 模板切换适配器
    class TemplateAdapter extends HeaderFooterAdapter2<ClubLevelTemplate> {
        private RecyclerView recyclerView;
        /**
         * Adapter position of the highlighted name; NO_POSITION until selectTemplate sets it.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;
        private TemplateSelectListener listener;

        public TemplateAdapter(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_club_template_check, parent, false));
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ClubLevelTemplate template = getDataList().get(position);
            final TemplateViewHolder templateHolder = (TemplateViewHolder) holder;
            templateHolder.titleView.setText(template.getTemplateName());
            templateHolder.titleView.setSelected(position == selectedPosition);
            templateHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener fires on every click, even on the already selected item, which
                    // rebinds the rows to the same template.
                    if (listener != null) {
                        listener.onTemplateSelected(template);
                    }
                    if (selectedPosition != position) {
                        // The old holder is cleared directly rather than rebound; when it is
                        // off-screen the lookup returns null, and its next bind reads
                        // selectedPosition instead.
                        TemplateViewHolder oldHolder = (TemplateViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                        if (oldHolder != null) {
                            oldHolder.titleView.setSelected(false);
                        }
                        selectedPosition = position;
                        templateHolder.titleView.setSelected(true);
                    }
                }
            });
        }

        /**
         * Linear search by id: ids A, B, C and "B" give 1. An empty or null id leaves the
         * selection unchanged; an id not in the list leaves position equal to the list size, so no
         * item is highlighted.
         */
        public void selectTemplate(String templateId) {
            if (!TextUtils.isEmpty(templateId)) {
                List<ClubLevelTemplate> dataList = getDataList();
                int position = 0;
                for (ClubLevelTemplate template : dataList) {
                    if (template.getTemplateId().equals(templateId)) {
                        break;
                    }
                    position++;
                }
                selectedPosition = position;
            }
        }

        public void setListener(TemplateSelectListener listener) {
            this.listener = listener;
        }

        class TemplateViewHolder extends BaseViewHolder2 {
            private TextView titleView;

            TemplateViewHolder(View itemView) {
                super(itemView);
                // Each grid item's title sits under the platform text1 id inside
                // layout_club_template_check.
                titleView = findView(android.R.id.text1);
            }
        }
    }

}
