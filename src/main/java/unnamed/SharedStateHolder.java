package unnamed;

/** Process-wide state that IconLoader2's helpers share; it carries nothing yet. */
public final class SharedStateHolder {
}
