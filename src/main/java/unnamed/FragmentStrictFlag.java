package unnamed;

/**
 * Strictness policy flags for the Fragment framework.
 */
public enum FragmentStrictFlag {
    /**
     * PENALTY_ entries choose how a violation is handled; DETECT_ entries choose what is checked.
     */
    PENALTY_LOG,
    PENALTY_DEATH,
    DETECT_FRAGMENT_REUSE,
    DETECT_FRAGMENT_TAG_USAGE,
    DETECT_RETAIN_INSTANCE_USAGE,
    DETECT_SET_USER_VISIBLE_HINT,
    DETECT_TARGET_FRAGMENT_USAGE,
    DETECT_WRONG_FRAGMENT_CONTAINER
}
