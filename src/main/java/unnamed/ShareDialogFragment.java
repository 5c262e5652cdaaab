/*
 * A dialog that shows share platforms in a grid and routes a tapped item to the right handler. The
 * constructors store the platform list, share template, share type and optional message content.
 * onCreateView binds the list to a ShareGridAdapter and installs the click handling. A tap on the
 * dynamic-transmit platform opens ShareHelper's dynamic fragment with this fragment's arguments.
 * Any other tap goes to the listener if one is set, or else to ShareHelper.dispatchShare. The
 * dialog then dismisses itself whatever the choice.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.obrania.R;
import com.zwf.youmengsharelib.ShareConfig;

import io.rong.imlib.model.MessageContent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    /**
     * Starts as an empty list so a dialog built with the no-argument constructor shows an empty
     * grid instead of failing when the adapter is created.
     */
    private List<SharePlatformItem> platforms = new ArrayList<>();
    private ShareTemplateRespEntity template;
    private int shareType;
    private MessageContent messageContent;
    private GridView platformGrid;
    private ShareListener shareListener;
    private SoftReference<Context> contextRef;

    public ShareDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShareDialogFragment(List<SharePlatformItem> items, ShareTemplateRespEntity template, int shareType) {
        this.platforms = items;
        this.template = template;
        this.shareType = shareType;
    }

    @SuppressLint("ValidFragment")
    public ShareDialogFragment(List<SharePlatformItem> items, ShareTemplateRespEntity template, int shareType, MessageContent messageContent) {
        this.platforms = items;
        this.template = template;
        this.shareType = shareType;
        this.messageContent = messageContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_platforms, container, false);
        platformGrid = (GridView) view.findViewById(R.id.gvPlatforms);
        // The adapter and the click handler read the same platforms list, so a grid position
        // indexes both identically.
        platformGrid.setAdapter(new ShareGridAdapter(getActivity(), platforms));
        platformGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharePlatformItem item = platforms.get(position);
                // This platform bypasses both the listener and dispatchShare, and the template,
                // share type and message content are not passed on. Only getArguments() is, which
                // is null if no arguments bundle was set.
                if (item.getPlatform() == ShareConfig.Platform.NORDENEX_DYNAMIC_TRANSMIT) {
                    ShareHelper.getInstance().openDynamicFragment(getActivity(), getArguments());
                } else {
                    // A listener, when set, fully replaces ShareHelper's default dispatch. It also
                    // receives the grid position, which dispatchShare does not.
                    if (shareListener != null) {
                        shareListener.onShare(item, template, position, shareType, messageContent);
                    } else {
                        ShareHelper.getInstance().dispatchShare(getActivity(), item, template, shareType, messageContent);
                    }
                }
                // Runs for every tap. The allowing-state-loss variant does not throw if the host's
                // state has already been saved.
                dismissAllowingStateLoss();
            }
        });
        platformGrid.setSelector(android.R.color.white);
        // Tapping outside the dialog dismisses it without any share callback.
        getDialog().setCanceledOnTouchOutside(true);
        contextRef = new SoftReference<>(getActivity().getApplicationContext());
        return view;
    }

    /**
     * Takes effect for taps after the call, so it must be set before the user picks a platform to
     * replace the default dispatch.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Receives every tap except the dynamic-transmit platform, together with the stored template,
     * share type and message content.
     */
    public interface ShareListener {
        void onShare(SharePlatformItem item, ShareTemplateRespEntity template, int position, int shareType, MessageContent messageContent);
    }
}
