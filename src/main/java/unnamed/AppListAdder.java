package unnamed;

/**
 * Widget cleanup callback of a home grid. HomeGridLayout reaches the owning page's widget host
 * through it when a widget tile is removed.
 */
public interface AppListAdder {
}
