package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * InputFilter that runs the typed text through EmojiCompat.
 */
public final class EmojiInputFilter implements InputFilter {

    public final TextView mTextView;
    public EmojiInitializer mInitializer;

    /**
     * @param textView TextView to which this InputFilter is attached to.
     */
    public EmojiInputFilter(final TextView textView) {
        mTextView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, final int start, final int end,
            final Spanned dest, final int dstart, final int dend) {
        final TextView textView = mTextView;
        // Layout previews get the text back unchanged, so EmojiCompat is never touched at design
        // time.
        if (textView.isInEditMode()) {
            return source;
        }
        final int mode = EmojiCompat.a().b();
        switch (mode) {
            case 0:
            case 3:
                // Not loaded yet: register a callback that refreshes the view once loading ends
                final EmojiCompat emojiCompat = EmojiCompat.a();
                // Created once and reused, so every later call passes the same callback object to
                // g.
                if (mInitializer == null) {
                    mInitializer = new EmojiInitializer(textView, this);
                }
                emojiCompat.g(mInitializer);
                return source;
            case 1:
                // Skips processing only when the view's own current text is placed into an empty
                // destination at offset 0.
                if (dstart != 0 || dend != 0 || dest.length() != 0 || source != textView.getText()) {
                    if (source != null) {
                        // Only the replaced range [start, end) is processed
                        CharSequence constraint = source;
                        // The result replaces the whole source, so only [start, end) survives. For
                        // example, "abcd" with start 1 and end 3 yields "bc".
                        if (start != 0 || end != source.length()) {
                            constraint = source.subSequence(start, end);
                        }
                        source = EmojiCompat.a().f(constraint, 0, constraint.length());
                    }
                }
                break;
            default:
                break;
        }

        // Modes other than 0, 1 and 3 return the source unchanged.
        return source;
    }
}
