package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The launcher's fragments' common base, with the host accessors they call by these names.
 */
public abstract class BaseFragment extends Fragment {

    /** The view hook the launcher's fragments override; null means no view. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /** The hosting activity, or null while detached. */
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** The hosting activity; throws while detached. */
    public final FragmentActivity requireHostActivity() {
        return requireActivity();
    }

    public final FragmentActivity requireBaseActivity() {
        return requireActivity();
    }

    public final Context requireHostContext() {
        return requireContext();
    }

    /** Starts an activity from this fragment. */
    public final void launch(Intent intent) {
        startActivity(intent);
    }
}
