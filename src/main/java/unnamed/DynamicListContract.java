/*
 * Declares both sides of the moment list screen. The View side renders full pages, appended pages,
 * single items, removals and the empty state. It also hands out the activity, recycler view,
 * layout manager and adapter, which the presenter uses to rebind visible rows in place. The
 * Presenter side takes the view's requests for loading, paging, praising, voting, link opening and
 * the menu actions that work on a previously selected moment.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;

import java.util.ArrayList;
import java.util.List;

public interface DynamicListContract {
    interface View {
        void showMoments(List<DynamicListItemRespEntity> moments);

        void appendMoments(List<DynamicListItemRespEntity> moments);

        void setPageCount(int pageCount);

        void showMoment(DynamicListItemRespEntity selectedMoment);

        void showForwardResult(DynamicListItemRespEntity moment);

        void showTags(ArrayList<String> strings);

        /**
         * Receives the index the moment had in the presenter's own list, so the view's rows must
         * stay in that list's order.
         */
        void removeItemAt(int indexOf);

        FragmentActivity getActivity();

        void showEmpty();

        void openLink(DynamicListItemRespEntity entity);

        void showComment(DynamicListItemRespEntity moment);

        void updateMoment(int position, DynamicListItemRespEntity moment);

        void showMomentsPage(DynamicListRespEntity respEntity);

        RecyclerView getRecyclerView();

        LinearLayoutManager getLayoutManager();

        /**
         * The presenter reads the playing URL and playing state from this adapter when rebinding a
         * row.
         */
        VideoPlayer2 getAdapter();
    }

    interface Presenter {
        void loadMoments();


        void onMomentsLoaded(DynamicListRespEntity respEntity);

        void refresh();

        void loadNextPage();

        void openMoment(DynamicListItemRespEntity entity);


        void praise(int position, DynamicListItemRespEntity entity);

        void forward(DynamicListItemRespEntity entity);

        void submitTags(DynamicListItemRespEntity moment);



        void onItemUpdated(int position, DynamicListItemRespEntity moment);

        void afterCommentSent(int position, DynamicListItemRespEntity moment);

        void openLink(DynamicListItemRespEntity entity);

        void onMenuAction(String action);

        /**
         * Must be called before share, cancelFavorite, report or delete, which act on the moment
         * stored here.
         */
        void selectMoment(DynamicListItemRespEntity entity, int position);

        void share();

        void cancelFavorite();

        void report();

        void delete();
    }
}
