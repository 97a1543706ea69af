package unnamed;

import android.content.ComponentName;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.List;

/**
 * Kind 20: puts the apps picked for Icon Studio's preview grid (components and their labels, in
 * the same order) in place on the main thread and renders the preview.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public PostedTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        IconStudioActivity activity = (IconStudioActivity) target;
        List<ComponentName> picked = (List<ComponentName>) first;
        List<String> labels = (List<String>) second;
        activity.packComponents.clear();
        activity.packComponents.addAll(picked);
        for (int i = 0; i < activity.gridLabels.length; i++) {
            if (activity.gridLabels[i] != null) activity.gridLabels[i].setText(i < labels.size() ? labels.get(i) : "");
        }
        activity.updatePreview();
    }
}
