package unnamed;

/**
 * Pull-to-refresh list of live rooms. isLoaded turns true once the screen has been shown and left
 * again, so that later returns refresh the list; onResumeLoad runs on each resume.
 */
public abstract class BaseLiveListFragment extends BaseRefreshFragment {

    protected boolean isLoaded;

    @Override
    public void onResume() {
        super.onResume();
        onResumeLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseLoad();
        isLoaded = true;
    }

    protected abstract void onResumeLoad();

    protected abstract void onPauseLoad();
}
