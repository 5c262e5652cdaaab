/*
 * Shows one row per level, numbered by position, and plays a line animation along the rows from
 * level 0 up to the current level, one level after another. Bound line views are tagged with their
 * level and kept in lineViews. startNextAnimation takes the line tagged animIndex and starts it,
 * and that line's finish callback fills it, advances animIndex and starts the next level. Rows
 * bound after their level has played draw the line full, and rows above the current level draw it
 * empty. setCurrentLevel must be called before the rows bind, because binding reads selectedLevel
 * and nothing here refreshes the rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.LineView;
import com.nordenex.hepaiandroid.personal.MyEnergyValueActivity;

import java.util.ArrayList;
import java.util.List;

public class EnergyLevelAdapter extends BaseListAdapter<String> {

    /**
     * The user's level. At -1 no row is marked current and no line plays, because no position is
     * at or below it.
     */
    private int selectedLevel = -1;
    /**
     * Line views of bound rows that have not played yet, newest last and each view at most once;
     * findLine searches this list by tag.
     */
    private List<LineView> lineViews = new ArrayList<>();
    private boolean animationDone = false;
    /**
     * Level whose line is playing now; it starts at 0 and only grows.
     */
    private int animIndex;
    private LineView.OnDrawListener progressListener;
    /**
     * Sum of the progress values reported by finished lines, so onProgress can forward a running
     * total: after levels 0 and 1 finish with 100 each, a progress of 40 from level 2 is sent as
     * 240.
     */
    private int accumulatedProgress = 0;

    public EnergyLevelAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_my_energy_value, null);
        // Each row gets a fixed 110 by 90 size in dp units, passed through DensityUtils.dpToPx.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dpToPx(getContext(), 110.0F), DensityUtils.dpToPx(getContext(), 90.0F)));
        return new LevelViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder viewHolder = (LevelViewHolder) holder;
        // A recycled view that still plays the current level's line moves the chain on below.
        boolean wasPlaying = !animationDone && position != animIndex && findLine(animIndex) == viewHolder.lineView;
        viewHolder.levelText.setText(position + "");
        if (position == selectedLevel) {
            viewHolder.levelLayout.setVisibility(View.GONE);
            viewHolder.currentLevelLayout.setVisibility(View.VISIBLE);
            if (AccountManager.getInstance().isLoggedIn()) {
                ImageUrlLoader.load(viewHolder.userIcon, AccountManager.getInstance().getUser().getUser_pic());
            }
            viewHolder.currentLevelText.setText("lv." + selectedLevel);
            viewHolder.levelNameText.setVisibility(View.GONE);
        } else {
            viewHolder.levelLayout.setVisibility(View.VISIBLE);
            viewHolder.currentLevelLayout.setVisibility(View.GONE);
            viewHolder.levelNameText.setVisibility(View.VISIBLE);
        }
        // Levels up to the current one carry a line, and its state depends on where the animation
        // chain stands.
        if (position <= selectedLevel) {
            // Levels already played, or every level once the chain has ended, show the line full
            // and leave lineViews, so they are not played again.
            if (animationDone || position < animIndex) {
                lineViews.remove(viewHolder.lineView);
                viewHolder.lineView.fill();
            } else {
                // A view that is not yet this level's line starts empty.
                if (findLine(position) != viewHolder.lineView) {
                    viewHolder.lineView.reset();
                }
                viewHolder.lineView.setTag(position);
                // Lines are collected as rows bind, each view once; the row at animIndex
                // starts (or restarts) its line when it binds.
                lineViews.remove(viewHolder.lineView);
                lineViews.add(viewHolder.lineView);
                if (position == animIndex) {
                    startNextAnimation();
                }
            }
        } else {
            // Above the current level the line stays empty and is dropped from the chain, so a
            // recycled view can't be found under its old tag.
            lineViews.remove(viewHolder.lineView);
            viewHolder.lineView.reset();
        }
        if (wasPlaying) {
            startNextAnimation();
        }
        // Positions past the end of LEVEL_NAMES keep whatever name text the view already had.
        if (position < MyEnergyValueActivity.LEVEL_NAMES.length) {
            viewHolder.levelNameText.setText(MyEnergyValueActivity.LEVEL_NAMES[position] + "");
        }
    }

    /**
     * Only stores the level; rows pick it up on their next bind.
     */
    public void setCurrentLevel(int level) {
        this.selectedLevel = level;
    }

    // animates the collected line views one after another
    public void startNextAnimation() {
        // With selectedLevel 3 and no bound row for level 2 when the chain reaches it, the chain
        // plays levels 0 and 1, skips 2 and plays 3.
        if (animIndex <= selectedLevel) {
            final LineView line = findLine(animIndex);
            // A level whose row is not bound is skipped; it shows full when it binds later.
            if (line == null) {
                animIndex++;
                startNextAnimation();
            } else {
                // The level is captured so that a finish arriving after the chain moved on, or
                // after this view was rebound to another level, is ignored by the check below.
                final int index = animIndex;
                line.start();
                line.setOnDrawListener(new LineView.OnDrawListener() {
                    @Override
                    public void onFinish(int progress) {
                        if (index != animIndex || findLine(index) != line) {
                            return;
                        }
                        line.fill();
                        animIndex++;
                        startNextAnimation();
                        accumulatedProgress += progress;
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (progressListener != null) {
                            progressListener.onProgress(accumulatedProgress + progress);
                        }
                    }
                });
            }
        } else {
            // Once every level's line has played or been skipped, later binds draw lines full
            // and stop collecting them.
            animationDone = true;
        }
    }

    /**
     * Searches from the end because a view scrolled away can still carry the same tag as a newly
     * bound one, and the newer view must win; returns null when no collected line has this tag.
     */
    private LineView findLine(int position) {
        for (int i = lineViews.size() - 1; i >= 0; i--) {
            if (Integer.valueOf(position).equals(lineViews.get(i).getTag())) {
                return lineViews.get(i);
            }
        }
        return null;
    }

    /**
     * The listener receives only onProgress calls, each with the running total across levels.
     */
    public void setProgressListener(LineView.OnDrawListener listener) {
        this.progressListener = listener;
    }

    public static class LevelViewHolder extends RecyclerView.ViewHolder {

        private TextView levelText;
        private RelativeLayout levelLayout;
        private TextView currentLevelText;
        private RelativeLayout currentLevelLayout;
        private ImageView userIcon;
        private LineView lineView;
        private TextView levelNameText;

        public LevelViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            levelLayout = (RelativeLayout) itemView.findViewById(R.id.rlLevel);
            currentLevelLayout = (RelativeLayout) itemView.findViewById(R.id.rlCurrentLevel);
            levelText = (TextView) itemView.findViewById(R.id.tvLevel);
            currentLevelText = (TextView) itemView.findViewById(R.id.tvCurrentLevel);
            userIcon = (ImageView) itemView.findViewById(R.id.ivUserIcon);
            lineView = (LineView) itemView.findViewById(R.id.viewDrivider);
            levelNameText = (TextView) itemView.findViewById(R.id.tvLevelName);
        }
    }
}
