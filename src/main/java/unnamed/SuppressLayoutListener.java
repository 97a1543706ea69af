/*
 * Toggles child clipping on a container through IconUtils.setClipChildrenCompat as a transition
 * pauses, resumes, starts and ends, and hands itself to the visitor at the end.
 */
package unnamed;

import android.view.ViewGroup;

public final class SuppressLayoutListener extends VisitableNode {
   public boolean suppressed;
   public final ViewGroup container;

   public SuppressLayoutListener(ViewGroup container) {
      this.suppressed = false;
      this.container = container;
   }

   @Override
   public final void onTransitionPause() {
      IconUtils.setClipChildrenCompat(this.container, false);
   }

   @Override
   public final void onTransitionResume() {
      IconUtils.setClipChildrenCompat(this.container, true);
   }

   @Override
   public final void onTransitionEnd(Visitor visitor) {
      // Once onTransitionStart has run, suppressed is true and stays so, and this call is skipped.
      if (!this.suppressed) {
         IconUtils.setClipChildrenCompat(this.container, false);
      }

      visitor.visit(this);
   }

   @Override
   public final void onTransitionStart(Visitor visitor) {
      IconUtils.setClipChildrenCompat(this.container, false);
      this.suppressed = true;
   }
}
