// Stand-in for the recyclercomp library's CompStatus: which of its views a list screen shows.
package cn.vivi.recyclercomp;

/** State of a list screen: its content, or one of the empty views. */
public enum CompStatus {
    CONTENT, EMPTY, EMPTY_REFRESHING, EMPTY_ERROR, EMPTY_INVALID_NEWWORK
}
