/*
 * Gives a TextView emoji handling through a TextViewEmojiHelper, checking EmojiRegistry.instance
 * on each call. Without a registry, transformations and input filters pass through unchanged and
 * the selected state is dropped.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

// Forwards to the wrapped helper only once emoji support has been set up.
public final class MaterialTextHelper extends IconUtils {

    public final TextViewEmojiHelper helper;

    public MaterialTextHelper(TextView textView) {
        this.helper = new TextViewEmojiHelper(textView);
    }

    @Override
    public final void setSelectedState(boolean z) {
        if (EmojiRegistry.instance != null) {
            this.helper.setSelectedState(z);
        }
    }

    @Override
    public final void setPressedState(boolean z) {
        if (!(EmojiRegistry.instance != null)) {
            // Without a registry the pressed state is still kept in helper.active, so isActive
            // reports it.
            this.helper.active = z;
        } else {
            this.helper.setPressedState(z);
        }
    }

    @Override
    public final TransformationMethod applyTransformation(TransformationMethod transformationMethod) {
        // XOR with true negates the check, so with no registry the given method comes back as is.
        return (EmojiRegistry.instance != null) ^ true ? transformationMethod : this.helper.applyTransformation(transformationMethod);
    }

    @Override
    public final InputFilter[] applyInputFilters(InputFilter[] inputFilterArr) {
        return (EmojiRegistry.instance != null) ^ true ? inputFilterArr : this.helper.applyInputFilters(inputFilterArr);
    }

    @Override
    public final boolean isActive() {
        return this.helper.active;
    }
}
