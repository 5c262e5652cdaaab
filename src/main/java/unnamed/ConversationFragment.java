/*
 * Conversation screen that hosts a message-list child fragment and an input child fragment. It
 * forwards conversation changes and activity results to both, and shows one-time guide overlays
 * inflated from ViewStubs. updateConversation records the current conversation among
 * UploadTokenManager's open conversations, and onDestroy removes it. Each guide is gated by a
 * MotionGuidePrefs flag that is set as soon as the guide is shown. Back presses first close any
 * visible guide, then ask the input fragment to hide its panels.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.uikit.module.InputFragment;
import com.nordenex.imsdk.uikit.module.MessageFragment;
import com.nordenex.libimsdk.R;

public class ConversationFragment extends BaseConversationFragment implements
    ConversationCallbacks.ConversationCallback {

  private MessageFragment messageFragment;

  private InputFragment inputFragment;

  private ConversationKey conversationRef;

  private ViewStub firstGuideStub;
  private ViewStub previewGuideStub;
  private ViewStub customCreateGuideStub;
  private View firstGuideView;
  private View previewGuideView;
  private View customCreateGuideView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The layout must contain the three guide ViewStubs and child fragments with ids
    // android.R.id.list and android.R.id.toggle, which updateConversation casts to MessageFragment
    // and InputFragment.
    return inflater.inflate(R.layout.fragment_conversation, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    firstGuideStub = (ViewStub) view.findViewById(R.id.motion_guide_step_first);
    previewGuideStub = (ViewStub) view.findViewById(R.id.motion_guide_preview);
    customCreateGuideStub = (ViewStub) view.findViewById(R.id.motion_guide_custom_create);

    // Runs after the stubs are found, because updateConversation ends in showFirstGuide, which may
    // inflate firstGuideStub.
    updateConversation(getTargetId(), getConversationType().getCode());
  }

  /**
   * 更新类型与对话ID<br/> 提示：子类可覆盖
   */
  @Override
  public void updateConversation(String targetId, int conversationType) {
    // The base class validates and stores the id and type first, and throws for an empty targetId
    // before any step below runs.
    super.updateConversation(targetId, conversationType);

    // Marks this conversation as open in the manager, replacing any earlier one; onDestroy removes
    // the latest key.
    if (conversationRef != null) {
      // Removing the previous key first means that after a switch, only the new conversation stays
      // registered by this fragment.
      UploadTokenManager.getInstance().removeConversation(conversationRef);
    }
    conversationRef = ConversationKey.of(HepConversationType.fromCode(conversationType), targetId);
    UploadTokenManager.getInstance().addConversation(conversationRef);

    // The child fragments are looked up again on every update rather than cached once.
    messageFragment =
        (MessageFragment) getChildFragmentManager().findFragmentById(android.R.id.list);
    inputFragment =
        (InputFragment) getChildFragmentManager().findFragmentById(android.R.id.toggle);

    messageFragment.updateConversation(targetId, conversationType);
    inputFragment.updateConversation(targetId, conversationType);

    // Called on every conversation change; the preference check inside lets the guide appear only
    // once.
    showFirstGuide();
  }

  @Override
  public void onDestroy() {
    // conversationRef holds the key added last, so this removes exactly what this fragment
    // registered; removeConversation ignores a null key.
    UploadTokenManager.getInstance().removeConversation(conversationRef);

    super.onDestroy();
  }

  /**
   * 返回键事件，提供子类处理方法
   */
  public boolean onBackPressed() {
    return this.handleBackPressed(true);
  }

  @Override
  public boolean handleBackPressed(boolean allowInterrupt) {
    // Any visible guide consumes the back press: all three are hidden and true is returned without
    // consulting the input fragment.
    if (isVisible(firstGuideView) || isVisible(previewGuideView) || isVisible(customCreateGuideView)) {
      if (firstGuideView != null) {
        firstGuideView.setVisibility(View.GONE);
      }
      if (previewGuideView != null) {
        previewGuideView.setVisibility(View.GONE);
      }
      if (customCreateGuideView != null) {
        customCreateGuideView.setVisibility(View.GONE);
      }
      return true;
    }
    // Until the input fragment has been looked up, back presses are not consumed here.
    return inputFragment != null && inputFragment.hidePanels(allowInterrupt);
  }

  /**
   * A null view means its stub was never inflated.
   */
  private boolean isVisible(View view) {
    return view != null && view.getVisibility() == View.VISIBLE;
  }

  @Override
  public void showFirstGuide() {
    // Applies to every non-SYSTEM conversation, and to a SYSTEM conversation only when its target
    // id is the string "100000".
    if (conversationRef.getType() != HepConversationType.SYSTEM
        || conversationRef.getTargetId().equals(String.valueOf(100000))) {
      if (!MotionGuidePrefs.isFirstStepDone()) {
        // The flag is stored before inflating, so the guide is not shown again even if the screen
        // closes before the user dismisses it.
        MotionGuidePrefs.setFirstStepDone();
        // A ViewStub can be inflated only once; the preference check keeps this from running a
        // second time.
        firstGuideView = firstGuideStub.inflate();
        firstGuideView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            firstGuideView.setVisibility(View.GONE);
          }
        });
        firstGuideView.findViewById(R.id.motion_step_first)
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                firstGuideView.setVisibility(View.GONE);
                // The inner step button also resets input, while a tap elsewhere on the overlay
                // only hides it.
                resetInput();
              }
            });
      }
    }
  }

  @Subscribe
  public void onEventMainThread(Options.Placeholder box) {
    resetInput();
  }

  @Subscribe
  public void onEventMainThread(Options.Builder box) {
    // Value 0 selects the preview guide and 1 the custom-create guide; any other value does
    // nothing.
    if (box.getValue() == 0) {
      showPreviewGuide();
    } else if (box.getValue() == 1) {
      showCustomCreateGuide();
    }
  }

  @Override
  public void showPreviewGuide() {
    if (!MotionGuidePrefs.isOperationDone()) {
      MotionGuidePrefs.setOperationDone();
      // Reuses an already inflated view, since a ViewStub cannot be inflated twice.
      if (previewGuideView == null) {
        previewGuideView = previewGuideStub.inflate();
      }
      previewGuideView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          previewGuideView.setVisibility(View.GONE);
        }
      });
    }
  }

  @Override
  public void showCustomCreateGuide() {
    if (!MotionGuidePrefs.isCustomCreateDone()) {
      MotionGuidePrefs.setCustomCreateDone();
      // The preference flag set just above is what keeps this stub from being inflated a second
      // time.
      customCreateGuideView = customCreateGuideStub.inflate();
      customCreateGuideView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          customCreateGuideView.setVisibility(View.GONE);
        }
      });
      customCreateGuideView.findViewById(android.R.id.icon)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              customCreateGuideView.setVisibility(View.GONE);
            }
          });
    }
  }

  @Override
  public void resetInput() {
    // Null until the first updateConversation looks up the child fragments.
    if (inputFragment != null) {
      inputFragment.resetInput();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both children receive every result with the same arguments, the message list first.
    if (messageFragment != null) {
      messageFragment.onActivityResult(requestCode, resultCode, data);
    }

    if (inputFragment != null) {
      inputFragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
