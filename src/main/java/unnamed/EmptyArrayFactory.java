package unnamed;

import androidx.core.content.res.FontResourcesParserCompat;

import zennotec.launcher.jarvis.housead.HouseAd;
import zennotec.launcher.jarvis.housead.HouseAdsManager;

import java.util.List;

/**
 * Small stateless callbacks chosen by kind: 11 receives the house ads that MyApplication prefetches
 * at start (they are cached by HouseAdsManager, nothing else to do); 23 reads a font file entry's
 * weight and italic flag for LauncherUtils.pickBestFont.
 */
public final class EmptyArrayFactory implements HouseAdsManager.Callback {
    public final int kind;

    public EmptyArrayFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdsLoaded(List<HouseAd> ads) {
    }

    public int weightOf(Object font) {
        return ((FontResourcesParserCompat.FontFileResourceEntry) font).getWeight();
    }

    public boolean isItalicOf(Object font) {
        return ((FontResourcesParserCompat.FontFileResourceEntry) font).isItalic();
    }
}
