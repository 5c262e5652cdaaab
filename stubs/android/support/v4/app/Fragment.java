// Stand-in for the Android support library's Fragment: a framework android.app.Fragment (Fragment.Host)
// carries it through the activity's fragment lifecycle and hands each callback on to it, so that
// getActivity(), getFragmentManager() and the like can answer with the support types.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Fragment {
    private static final String CLASS = "android:support:fragment";
    private static final String ARGS = "android:support:args";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    Host mHost;

    /** The framework fragment that stands for a support Fragment in the activity's FragmentManager. */
    public static class Host extends android.app.DialogFragment {
        Fragment owner;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (owner == null) {
                // made again by the framework from saved state
                try {
                    owner = (Fragment) Class.forName(getArguments().getString(CLASS)).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                owner.mHost = this;
            }
            owner.onAttach(context);
            Fragment parent = owner.getParentFragment();
            if (parent != null) {
                parent.onAttachFragment(owner);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!(owner instanceof DialogFragment)) {
                setShowsDialog(false);
            }
            owner.onCreate(savedInstanceState);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return owner instanceof DialogFragment ? ((DialogFragment) owner).onCreateDialog(savedInstanceState)
                    : super.onCreateDialog(savedInstanceState);
        }

        @Override
        public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
            LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
            // <fragment> tags in this fragment's layouts that name support Fragments become its children
            inflater.setPrivateFactory(new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    return fromLayout(owner.getChildFragmentManager(), name, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return null;
                }
            });
            return inflater;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (getDialog() != null) {
                // The support library's DialogFragment let its subclasses set the dialog's cancel and dismiss
                // listeners; the framework's marks them taken, so the mark is lifted.
                try {
                    java.lang.reflect.Field taken = Dialog.class.getDeclaredField("mCancelAndDismissTaken");
                    taken.setAccessible(true);
                    taken.set(getDialog(), null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            owner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            owner.onHiddenChanged(hidden);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            owner.onLowMemory();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (owner instanceof DialogFragment) {
                ((DialogFragment) owner).onCancel(dialog);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (owner instanceof DialogFragment) {
                ((DialogFragment) owner).onDismiss(dialog);
            }
        }
    }

    public static Fragment instantiate(Context context, String fname) {
        return instantiate(context, fname, null);
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment fragment = (Fragment) context.getClassLoader().loadClass(fname).newInstance();
            if (args != null) {
                args.setClassLoader(fragment.getClass().getClassLoader());
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + fname, e);
        }
    }

    /**
     * For a layout's <fragment> tag naming a support Fragment: adds that fragment to the manager and,
     * as the support library does, makes its view at once and without a container (the framework's
     * own handling of a layout's fragment, marked through its mFromLayout, mInLayout and mFragmentId), so that the view takes
     * the tag's place, id and layout before the layout's owner sees it. Null for other tags.
     */
    static View fromLayout(FragmentManager fm, String tag, Context context, AttributeSet attrs) {
        if (!"fragment".equals(tag)) {
            return null;
        }
        String name = attrs.getAttributeValue(null, "class");
        if (name == null) {
            name = attrs.getAttributeValue(ANDROID, "name");
        }
        try {
            if (name == null || !Fragment.class.isAssignableFrom(context.getClassLoader().loadClass(name))) {
                return null;
            }
        } catch (ClassNotFoundException e) {
            return null;
        }
        int id = attrs.getAttributeResourceValue(ANDROID, "id", View.NO_ID);
        Fragment fragment = fm.findFragmentById(id);
        if (fragment != null && fragment.getView() == null) {
            // its view went with the layout's earlier view (a page back from the back stack): made anew
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.executePendingTransactions();
            fragment = null;
        }
        if (fragment == null) {
            fragment = instantiate(context, name);
            try {
                for (String flag : new String[] {"mFromLayout", "mInLayout"}) {
                    java.lang.reflect.Field field = android.app.Fragment.class.getDeclaredField(flag);
                    field.setAccessible(true);
                    field.setBoolean(fragment.host(), true);
                }
                // found by the tag's id, in no container (as the framework adds a layout's fragment)
                java.lang.reflect.Field fragmentId = android.app.Fragment.class.getDeclaredField("mFragmentId");
                fragmentId.setAccessible(true);
                fragmentId.setInt(fragment.host(), id);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            fm.beginTransaction().add(fragment, attrs.getAttributeValue(ANDROID, "tag"))
                    .commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        View view = fragment.getView();
        if (view == null || view.getParent() != null) {
            return new FrameLayout(context, attrs);
        }
        view.setId(id);
        return view;
    }

    /**
     * The tag of a support Fragment's Host in the framework manager: the support library keeps its own manager, so
     * its tags never meet the framework's (Glide looks its own fragment up by one tag in both).
     */
    static String hostTag(String tag) {
        return tag == null ? null : "support:" + tag;
    }

    /** The support Fragment a framework fragment stands for, or null. */
    static Fragment of(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).owner : null;
    }

    Host host() {
        if (mHost == null) {
            mHost = new Host();
            mHost.owner = this;
            Bundle args = new Bundle();
            args.putString(CLASS, getClass().getName());
            mHost.setArguments(args);
        }
        return mHost;
    }

    public void setArguments(Bundle args) {
        host().getArguments().putBundle(ARGS, args);
    }

    public final Bundle getArguments() {
        return host().getArguments().getBundle(ARGS);
    }

    public final FragmentActivity getActivity() {
        Activity activity = host().getActivity();
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public Context getContext() {
        return host().getContext();
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public final String getString(int resId) {
        return host().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host().getString(resId, formatArgs);
    }

    public View getView() {
        return host().getView();
    }

    public final boolean isAdded() {
        return host().isAdded();
    }

    public final boolean isResumed() {
        return host().isResumed();
    }

    public final boolean isVisible() {
        return host().isVisible();
    }

    public final boolean isHidden() {
        return host().isHidden();
    }

    public final FragmentManager getFragmentManager() {
        return FragmentManager.of(host().getFragmentManager());
    }

    public final FragmentManager getChildFragmentManager() {
        return FragmentManager.of(host().getChildFragmentManager());
    }

    public final Fragment getParentFragment() {
        return of(host().getParentFragment());
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        host().setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return host().getUserVisibleHint();
    }

    public void setMenuVisibility(boolean menuVisible) {
        host().setMenuVisibility(menuVisible);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
        Activity activity = host().getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    /** Called when a child fragment of this fragment is attached, after the child's onAttach. */
    public void onAttachFragment(Fragment childFragment) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onLowMemory() {
    }
}
