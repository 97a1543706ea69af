package unnamed;

/** Would hear the edge quick panel open and close; the panel keeps no listener yet. */
public interface PanelVisibilityListener {
}
