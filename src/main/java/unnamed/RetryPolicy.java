package unnamed;

/**
 * One tile of the paywall's feature grid: its icon and its title and subtitle strings.
 */
public final class RetryPolicy {
    public final int iconRes;
    public final int titleRes;
    public final int subtitleRes;

    public RetryPolicy(int iconRes, int titleRes, int subtitleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }
}
