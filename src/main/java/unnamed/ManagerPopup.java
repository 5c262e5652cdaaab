/*
 * Full-screen action sheet for one user in a live room. From it the user can be set or unset as
 * manager or gagged and ungagged, and the manager list can be opened. bind must run before any
 * tap, because it stores the room and target user that every action handler dereferences, and it
 * sets the labels and row visibility from them. Each action creates its request object on first
 * use, fires it and dismisses at once. A later success shows a toast and reports through
 * ManagerListener; an error produces neither.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.activity.LiveManagerActivity;
import com.obrania.model.LiveRoomEntity;

public class ManagerPopup extends PopupWindow {

    private LinearLayout setManagerLayout;
    private LinearLayout managerListLayout;

    private LiveRoomEntity room;
    private UserEntity targetUser;

    private Context context;


    private TextView setManagerText;

    private TextView gagText;
    /**
     * Public as well as settable through setListener; the request callbacks read it when a
     * response arrives, so a listener set before that still gets notified.
     */
    public ManagerListener listener;


    /**
     * Each request object below is created on first use and reused for later calls of the same
     * action, keeping its first callback.
     */
    private ManagerRequest setManagerRequest;

    private ManagerRequest unsetManagerRequest;

    private GagRequest gagRequest;

    private GagRequest ungagRequest;

    public ManagerPopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manager, null);
        setManagerText = (TextView) view.findViewById(R.id.setManager_tv);
        gagText = (TextView) view.findViewById(R.id.gag_tv);

        setManagerLayout = (LinearLayout) view.findViewById(R.id.rl_set_manager);
        setManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 0 leads to setManager and any other value to unsetManager, the same split
                // bind used for the label; the sheet closes without waiting for the response.
                if (targetUser.getTargetUserRole() == 0) {
                    setManager();
                } else {
                    unsetManager();
                }
                dismiss();
            }
        });

        managerListLayout = (LinearLayout) view.findViewById(R.id.rl_manager_list);
        managerListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LiveManagerActivity with the bound room under the key
                // "extra:live_room_entity".
                Intent intent = new Intent();
                intent.setClass(context, LiveManagerActivity.class);
                intent.putExtra("extra:live_room_entity", room);
                context.startActivity(intent);
                dismiss();
            }
        });

        view.findViewById(R.id.rl_gag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A prohibit flag of 1 leads to unGag and any other value to gag, matching the
                // label chosen in bind.
                if (targetUser.getHasProhibit() == 1) {
                    unGag();
                } else {
                    gag();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.content_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopAnimBottom);
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void unsetManager() {
        if (unsetManagerRequest == null) {
            unsetManagerRequest = new ManagerRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse response) {
                    // The callback reads the targetUser field when the response arrives, so if
                    // bind ran again in between, the listener receives the newly bound user.
                    if (context != null) {
                        ToastUtil.makeText(context, "解除管理员成功").show();

                        if (listener != null) {
                            listener.onManagerChanged(targetUser, false);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    return false;
                }
            });
        }

        // room and targetUser come from bind; running this before bind throws a
        // NullPointerException.
        unsetManagerRequest.closeRoom(targetUser.getUserId(), room.getId());
    }

    private void setManager() {
        if (setManagerRequest == null) {
            setManagerRequest = new ManagerRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse response) {
                    if (context != null) {
                        ToastUtil.makeText(context, "设置管理员成功").show();

                        if (listener != null) {
                            listener.onManagerChanged(targetUser, true);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    return false;
                }
            });
        }

        setManagerRequest.openRoom(targetUser.getUserId(), room.getId());
    }

    private void gag() {
        if (gagRequest == null) {
            gagRequest = new GagRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse response) {
                    if (context != null) {
                        ToastUtil.makeText(context, "禁言成功").show();

                        if (listener != null) {
                            listener.onGagChanged(targetUser, true);
                        }
                    }

                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    return false;
                }
            });
        }

        // gag and unGag pass both room.getId() and room.getRoomId(), while the manager calls pass
        // only room.getId().
        gagRequest.muteUser(targetUser.getUserId(), room.getId(), room.getRoomId());
    }

    private void unGag() {
        if (ungagRequest == null) {
            ungagRequest = new GagRequest(new ResponseCallback<ApiResponse>(ApiResponse.class) {
                @Override
                public boolean onSuccess(ApiResponse response) {
                    if (context != null) {
                        ToastUtil.makeText(context, "解除禁言成功").show();

                        if (listener != null) {
                            listener.onGagChanged(targetUser, false);
                        }
                    }

                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    return false;
                }
            });
        }

        ungagRequest.kickUser(targetUser.getUserId(), room.getId(), room.getRoomId());
    }

    public void bind(LiveRoomEntity room, UserEntity targetUser) {
        this.room = room;
        this.targetUser = targetUser;

        UserEntity session = LiveManager.getInstance().getSession();

        // The labels follow the same checks the click handlers use, so each text matches the
        // action a tap will perform.
        if (this.targetUser.getTargetUserRole() == 0) {
            setManagerText.setText("设为管理");
        } else {
            setManagerText.setText("解除管理");
        }

        if(this.targetUser.getHasProhibit()==1){
            gagText.setText("解除禁言");
        }else {
            gagText.setText("禁言");
        }

        // Only when the room's user id equals the session user's id are the set-manager and
        // manager-list rows shown; otherwise both are GONE. equals is called on the room's user
        // id, so that id must be non-null.
        if (this.room.getUserId().equals(session.getUserId())) {
            setManagerLayout.setVisibility(View.VISIBLE);
            managerListLayout.setVisibility(View.VISIBLE);
        } else {
            setManagerLayout.setVisibility(View.GONE);
            managerListLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(ManagerListener listener) {
        this.listener = listener;
    }

    /**
     * onManagerChanged gets true after a set and false after an unset, and onGagChanged gets true
     * after a gag and false after an ungag. Both fire only on success and only while context is
     * non-null.
     */
    public interface ManagerListener {
        void onManagerChanged(UserEntity user, boolean isSet);

        /**
         * 禁言
         */
        void onGagChanged(UserEntity user, boolean isForbidden);
    }

}
