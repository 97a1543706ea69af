package unnamed;

/**
 * Kind of a home grid item. The declaration order is the ordinal the grid relies on: 0 app,
 * 1 folder, 2 shortcut, 3 widget. The name is what HomeGridItem stores in its JSON.
 */
public enum ItemType {
    APP,
    FOLDER,
    SHORTCUT,
    WIDGET
}
