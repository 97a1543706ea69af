package unnamed;

/** One app category of AppCategoryScreen, by its display name ("Photos", "Social", ...). */
public final class CategoryItem {
    public final String name;

    public CategoryItem(String name) {
        this.name = name;
    }
}
