package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nordenex.hepaiandroid.personal.MyInfoActivity;

/**
 * A contact's detail (user id under "USER_ID"): hands on to the profile screen, MyInfoActivity,
 * and closes its host.
 */
public class UserDetailFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getArguments() != null ? getArguments().getString("USER_ID") : null;
        Intent intent = new Intent(getActivity(), MyInfoActivity.class);
        intent.putExtra(MyInfoActivity.EXTRA_USER_ID, userId);
        startActivity(intent);
        getActivity().finish();
    }
}
