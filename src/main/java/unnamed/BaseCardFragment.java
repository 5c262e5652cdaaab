package unnamed;

/**
 * Base of the card swiping screen: a status fragment whose cards come from loadData.
 */
public abstract class BaseCardFragment extends StatusFragment {

    @Override
    public abstract void loadData();
}
