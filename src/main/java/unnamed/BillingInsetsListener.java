/*
 * Applies window insets to a NewBillingPage's layout. The top edge of one inset type pushes down
 * the scrolling content and the close button, and the bottom edge of another lifts the purchase
 * area. The three base values from the constructor are added to the current insets on every
 * dispatch.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.jarvis.NewBillingPage;

public final class BillingInsetsListener implements OnApplyWindowInsetsListener {
    public final NewBillingPage page;
    public final int scrollTopPadding;
    public final int purchaseBottomPadding;
    public final int closeTopMargin;

    public BillingInsetsListener(NewBillingPage newBillingPage, int i, int i2, int i3) {
        this.page = newBillingPage;
        this.scrollTopPadding = i;
        this.purchaseBottomPadding = i2;
        this.closeTopMargin = i3;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = NewBillingPage.accentColor;
        NewBillingPage newBillingPage = this.page;
        newBillingPage.getClass();
        Insets topInsets = windowInsetsCompat.getInsets(129);
        Insets bottomInsets = windowInsetsCompat.getInsets(2);
        View view2 = newBillingPage.contentScroll;
        int paddingLeft = view2.getPaddingLeft();
        int i2 = topInsets.top;
        // The top padding is rebuilt from the fixed base each time rather than added to the
        // current padding, so repeated dispatches never stack. For example, a 24px inset with base
        // 16 gives 40 on every call.
        view2.setPadding(paddingLeft, i2 + this.scrollTopPadding, newBillingPage.contentScroll.getPaddingRight(), newBillingPage.contentScroll.getPaddingBottom());
        View view3 = newBillingPage.purchaseLayout;
        int paddingLeft2 = view3.getPaddingLeft();
        int paddingTop = newBillingPage.purchaseLayout.getPaddingTop();
        int paddingRight = newBillingPage.purchaseLayout.getPaddingRight();
        int i3 = bottomInsets.bottom;
        // Only the bottom padding of the purchase layout changes; the other three sides keep their
        // current values.
        view3.setPadding(paddingLeft2, paddingTop, paddingRight, this.purchaseBottomPadding + i3);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) newBillingPage.closeButton.getLayoutParams();
        // The close button uses the same top inset as the scroll content, offset by its own base
        // margin; setting the params again applies the new margin.
        marginLayoutParams.topMargin = i2 + this.closeTopMargin;
        newBillingPage.closeButton.setLayoutParams(marginLayoutParams);
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }
}
