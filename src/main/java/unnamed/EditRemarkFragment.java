/*
 * Edits a contact's note name, phone and intro. initView fills three text fields from the contact
 * found by the USER_ID argument. The toolbar's right text button copies the fields back onto that
 * contact, saves it through GroupContactManager and closes the screen. Leaving any other way keeps
 * the stored contact unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;

// 备注信息
public class EditRemarkFragment extends BaseFragment2 {
    
    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        if(!ObjectUtils.isNull(activity)){
            // The activity null check matters because onPause can run after the fragment has lost
            // its activity; the keyboard call is then skipped.
            KeyboardUtils.toggleSoftInput(phoneEdit, activity, true);
        }
    }
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connection_edit_remark, container, false);
    }
    
    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        loadContact();
    }
    
    private EditText remarkNameEdit;
    private EditText phoneEdit;
    private EditText describeEdit;
    
    private void initViews(View view) {
        ToolbarView toolbar = super.getToolbarListener();
        toolbar.setLeftIcon(0);
        toolbar.setTitle(R.string.edit_remark);
        toolbar.setRightIcon(View.GONE);
        toolbar.setLeftTextVisibility(R.string.save);
        toolbar.setRightTextVisibility(View.VISIBLE);
        toolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no contact loaded, the save button does nothing and the screen stays open.
                if(ObjectUtils.isNotNull(contact)) {
                    String remarkName = remarkNameEdit.getText().toString();
                    String phone = phoneEdit.getText().toString();
                    String intro = describeEdit.getText().toString();
                    // All three fields are written even when empty. An empty phone or intro then
                    // makes ConnectionEditFragment hide those rows when it reloads on resume.
                    contact.setNoteName(remarkName);
                    contact.setTel(phone);
                    contact.setIntro(intro);
                    GroupContactManager.getInstance().saveContact(contact);
                    getFragmentListener().closeCurrent();
                }
            }
        });
        
        remarkNameEdit = findView(view, R.id.edt_remark_name);
        phoneEdit = findView(view, R.id.edt_phone_num);
        describeEdit = findView(view, R.id.edt_describe);
    }
    
    private ContactEntity contact;
    private void loadContact() {
        Bundle bundle = getArguments();
        if(ObjectUtils.isNotNull(bundle)) {
            // A missing USER_ID looks up an empty id; if no contact is found, the fields stay
            // blank and saving is a no-op.
            String userId = bundle.getString("USER_ID", "");
            contact = GroupContactManager.getInstance().findContact(userId);
            if(ObjectUtils.isNotNull(contact)){
                remarkNameEdit.setText(contact.getNoteName());
                phoneEdit.setText(contact.getTel());
                describeEdit.setText(contact.getIntro());
            }
        }
    }
    
}
