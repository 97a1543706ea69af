/*
 * Checks how CategoryMapper turns a name into a category key, and that its tables agree: every
 * listed category maps to a file named after it, and two keys map to title strings whose resource
 * names spell them differently.
 */
package unnamed;

import org.junit.Test;

import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CategoryMapperTest {

    @Test
    public void catalogKeysMatchWholeNameFirstThenEachPart() {
        // The expected keys show that matching ignores case and that a name split on dots, hyphens
        // or underscores can match by one part; an unmatched name, one made only of separators,
        // and null all give null.
        assertEquals("social", CategoryMapper.findCategoryForPackage("Social-Media"));
        assertEquals("games", CategoryMapper.findCategoryForPackage("com.example.games"));
        assertEquals("transport", CategoryMapper.findCategoryForPackage("MAPS_Navigation"));
        assertNull(CategoryMapper.findCategoryForPackage("com.example.unknown"));
        assertNull(CategoryMapper.findCategoryForPackage("--"));
        assertNull(CategoryMapper.findCategoryForPackage(null));
    }

    @Test
    public void everyCategoryHasItsTitleAndFile() {
        // Every entry of the categories list must have a file entry of the form key plus .txt.
        for (String category : CategoryMapper.categories) {
            assertEquals(category + ".txt", CategoryMapper.categoryFiles.get(category));
        }
        assertEquals(R.string.category_personalization, CategoryMapper.categoryTitles.get("personalisation"));
        assertEquals(R.string.category_buisness, CategoryMapper.categoryTitles.get("business"));
    }
}
