/*
 * Returns the TextClassifier from the TextView context's TextClassificationManager. When that
 * service is missing it returns TextClassifier.NO_OP instead of null.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class TextClassifierCompat {
    public static TextClassifier getTextClassifierFor(TextView textView) {
        TextClassificationManager textClassificationManager = textView.getContext().getSystemService(TextClassificationManager.class);
        if (textClassificationManager != null) {
            return textClassificationManager.getTextClassifier();
        }
        return TextClassifier.NO_OP;
    }
}
