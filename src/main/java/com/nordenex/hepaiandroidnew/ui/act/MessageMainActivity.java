package com.nordenex.hepaiandroidnew.ui.act;

/**
 * Host of the message-side fragments (stickers, motions): as ContainerActivity, it shows the
 * fragment class named in "FRG_NAME" with the "FRG_BUNDLE" arguments.
 */
public class MessageMainActivity extends ContainerActivity {
}
