package unnamed;

import zennotec.launcher.jarvis.category.CategoryAppPicker;

/** The fast-scroll strip of a category's "add apps" list: the list position of a letter. */
public final class AppLetterProvider implements LetterPositionResolver {
    public final CategoryAppPicker picker;

    public AppLetterProvider(CategoryAppPicker picker) {
        this.picker = picker;
    }

    @Override
    public int positionForName(String letter) {
        return picker.positionForLetter(letter);
    }
}
