package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the launcher's small dialogs: a subclass builds its dialog in onCreateDialog() or
 * createDialog() (no saved state is used), reads its arguments as `arguments`, and reaches its
 * host through the same accessors as BaseFragment.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /** The fragment's arguments, as set before it was shown (null when none). */
    public Bundle arguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = getArguments();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return onCreateDialog();
    }

    public Dialog onCreateDialog() {
        return createDialog();
    }

    public Dialog createDialog() {
        return new Dialog(requireContext());
    }

    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    public final FragmentActivity requireHostActivity() {
        return requireActivity();
    }

    public final Context requireHostContext() {
        return requireContext();
    }
}
