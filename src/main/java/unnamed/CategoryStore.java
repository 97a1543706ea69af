package unnamed;

/**
 * The category store under the name the rename code uses; see {@link AppCategoryUtils}.
 */
public final class CategoryStore extends AppCategoryUtils {
}
