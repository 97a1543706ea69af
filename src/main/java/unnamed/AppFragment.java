package unnamed;

/**
 * The home widgets' fragment base under the name the clock widgets use; it is the launcher's
 * common fragment base (BaseFragment, with its two-argument onCreateView hook).
 */
public abstract class AppFragment extends BaseFragment {
}
