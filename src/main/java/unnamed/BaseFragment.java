package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The launcher's fragments' common base, with the host accessors they call by these names.
 */
public abstract class BaseFragment extends Fragment {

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
