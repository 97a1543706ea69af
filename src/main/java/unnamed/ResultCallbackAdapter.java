package unnamed;

/**
 * Callback that holds a fragment and, when invoked, only requires that fragment to be present.
 */
public final class ResultCallbackAdapter implements ResultCallback3 {

    public final BaseFragment fragment;


    public ResultCallbackAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onResult(BaseFragment fragment) {
        // The argument is ignored. getClass() throws NullPointerException if the stored fragment
        // is null.
        this.fragment.getClass();
    }
}
