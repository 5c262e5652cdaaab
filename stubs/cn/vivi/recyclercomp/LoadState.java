// Stand-in for the recyclercomp library's LoadState: the state of a list's load-more footer.
package cn.vivi.recyclercomp;

/** State of loading further pages. */
public enum LoadState {
    IDLE, LOADING, EMPTY, FINISH, ERROR
}
