/*
 * Starts a transaction that is waiting on a scene root when the root's first pre-draw pass
 * arrives, or abandons it if the root is detached first. Both callbacks remove both listeners, so
 * only one of them acts on a given registration. onPreDraw claims the root from
 * TransitionRegistry's pending set, and records the transition in the registry's running list for
 * that root. It then pairs the captured start and end values by the transition's match types,
 * cancels or drops animators in the same window that the new values make obsolete, and plays the
 * transition. State is shared through the registry's pending set and running map and through
 * Visitor's running-animator map.
 */
package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import java.util.ArrayList;

/** Listener for a view tree transition. */
public final class TransitionStarter
        implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
  /**
   * Both fields are dereferenced without null checks, so they must be set before this object is
   * registered as a listener.
   */
  public Visitor transition;
  public ViewGroup sceneRoot;

  @Override public final boolean onPreDraw() {
    final ViewGroup sceneRoot = this.sceneRoot;
    ViewTreeObserver observer = sceneRoot.getViewTreeObserver();
    // Both listeners are removed before any work, so a later pre-draw or detach of the same root
    // does not start or cancel this transition again.
    observer.removeOnPreDrawListener(this);
    sceneRoot.removeOnAttachStateChangeListener(this);
    // If another path has already taken the root off the pending set, nothing starts; returning
    // true still lets the frame draw.
    if (!TransitionRegistry.sPendingTransitions.remove(sceneRoot)) return true;

    // Add to running list
    final ObjectRegistry runningTransitions = TransitionRegistry.getRunningTransitions();
    // The running list is kept per root and is created on first use, then stored so that later
    // starts and detaches on this root find it.
    ArrayList<Visitor> currentTransitions = (ArrayList<Visitor>) runningTransitions.get(sceneRoot);
    ArrayList<Visitor> previousRunningTransitions = null;
    if (currentTransitions == null) {
      currentTransitions = new ArrayList<>();
      runningTransitions.put(sceneRoot, currentTransitions);
    } else if (currentTransitions.size() > 0) {
      // Snapshot taken before the new transition is added, so only the transitions already running
      // are resumed below.
      previousRunningTransitions = new ArrayList<>(currentTransitions);
    }
    final Visitor transition = this.transition;
    currentTransitions.add(transition);
    // The end listener is handed the same running map this transition was just added to.
    transition.addListener(new TransitionEndListener(this, runningTransitions));
    transition.createAnimators(sceneRoot, false);
    // Transitions already running on the root are resumed only after the new one has been added
    // and its animators created.
    if (previousRunningTransitions != null) {
      for (Visitor priorTransition : previousRunningTransitions) {
        priorTransition.resume(sceneRoot);
      }
    }
    // Fresh lists for each start. Every step below adds to both lists at once, so they stay the
    // same length, and entry i of each list forms one pair, with null on a side that has no match.
    transition.startValuesList = new ArrayList<>();
    transition.endValuesList = new ArrayList<>();
    // Pair start and end values for each of the transition's match types; whatever stays
    // unmatched is added on its own afterwards.
    final BillingManager startValues = transition.startValues, endValues = transition.endValues;
    // Working maps built from the captured entries. A matched view is removed from both maps, so
    // whatever is left after the match loop counts as unmatched.
    ObjectRegistry unmatchedStartValues = new ObjectRegistry((ObjectRegistry) startValues.entries);
    ObjectRegistry unmatchedEndValues = new ObjectRegistry((ObjectRegistry) endValues.entries);
    // Match types run in the order listed in changeTypes. A view paired by an earlier type is no
    // longer in the unmatched maps, so a later type cannot pair it again.
    for (int i = 0; i < transition.changeTypes.length; ++i) {
      switch (transition.changeTypes[i]) {
        // A pair is taken only when both the start view and the end view under the same id are
        // valid targets, and both still have unmatched values.
        case 4:
          // Views keyed by a long id
          IdArray viewValues = (IdArray) startValues.cache;
          final int count = viewValues.size();
          for (int j = 0; j < count; ++j) {
            final View view = (View) viewValues.valueAt(j);
            if (view != null && transition.isValidTarget(view)) {
              final long id = viewValues.keyAt(j);
              View copiedView = (View) ((IdArray) endValues.cache).get(id);
              if (copiedView != null && transition.isValidTarget(copiedView)) {
                ViewValues originalStartValues = (ViewValues) unmatchedStartValues.get(view);
                ViewValues originalEndValues = (ViewValues) unmatchedEndValues.get(copiedView);
                // A null here means the view was already paired under an earlier match type, so it
                // is skipped.
                if (originalStartValues != null && originalEndValues != null) {
                  transition.startValuesList.add(originalStartValues);
                  transition.endValuesList.add(originalEndValues);
                  unmatchedStartValues.remove(view);
                  unmatchedEndValues.remove(copiedView);
                }
              }
            }
          }
          break;
        // Same pairing rule as for ids, with the end view looked up under the start view's map
        // key.
        case 2:
          // Views keyed by a map key
          OverridesMap itemIdValues = (ObjectRegistry) startValues.state;
          ObjectRegistry itemIdCopiedValues = (ObjectRegistry) endValues.state;
          final int itemIdCount = itemIdValues.size;
          for (int j = 0; j < itemIdCount; ++j) {
            final View view = (View) itemIdValues.valueAt(j);
            if (view != null && transition.isValidTarget(view)) {
              View copiedView = (View) itemIdCopiedValues.get(itemIdValues.keyAt(j));
              if (copiedView != null && transition.isValidTarget(copiedView)) {
                ViewValues originalStartValues = (ViewValues) unmatchedStartValues.get(view);
                ViewValues originalEndValues = (ViewValues) unmatchedEndValues.get(copiedView);
                if (originalStartValues != null && originalEndValues != null) {
                  transition.startValuesList.add(originalStartValues);
                  transition.endValuesList.add(originalEndValues);
                  unmatchedStartValues.remove(view);
                  unmatchedEndValues.remove(copiedView);
                }
              }
            }
          }
          break;
        // Same pairing rule, keyed by the int keys of the two SparseArrays.
        case 3:
          // Views keyed by an int key
          SparseArray itemValues = (SparseArray) startValues.client;
          SparseArray itemCopiedValues = (SparseArray) endValues.client;
          final int itemCount = itemValues.size();
          for (int j = 0; j < itemCount; ++j) {
            final View view = (View) itemValues.valueAt(j);
            if (view != null && transition.isValidTarget(view)) {
              final long itemPosition = itemValues.keyAt(j);
              // The key came from an int SparseArray, so narrowing it back to int loses nothing.
              View copiedView = (View) itemCopiedValues.get((int) itemPosition);
              if (copiedView != null && transition.isValidTarget(copiedView)) {
                ViewValues originalStartValues = (ViewValues) unmatchedStartValues.get(view);
                ViewValues originalEndValues = (ViewValues) unmatchedEndValues.get(copiedView);
                if (originalStartValues != null && originalEndValues != null) {
                  transition.startValuesList.add(originalStartValues);
                  transition.endValuesList.add(originalEndValues);
                  unmatchedStartValues.remove(view);
                  unmatchedEndValues.remove(copiedView);
                }
              }
            }
          }
          break;
        // This walks the unmatched start map from the end downwards, because removeAt(j) shrinks
        // the map, and going down keeps the indices not yet visited valid.
        case 1:
          // Same view instance at start and end
          for (int j = unmatchedStartValues.size - 1; j >= 0; --j) {
            final View view = (View) unmatchedStartValues.keyAt(j);
            if (view != null && transition.isValidTarget(view)) {
              // Removing the end entry both fetches it and takes it out of the unmatched end
              // values.
              ViewValues values = (ViewValues) unmatchedEndValues.remove(view);
              if (values != null && transition.isValidTarget(values.view)) {
                ViewValues matchedStart = (ViewValues) unmatchedStartValues.removeAt(j);
                transition.startValuesList.add(matchedStart);
                transition.endValuesList.add(values);
              }
            }
          }
          break;
        default:
          break;
      }
    }
    // Now iterate through the set of unmatched values and add them to the lists
    for (int i = 0; i < unmatchedStartValues.size; ++i) {
      ViewValues values = (ViewValues) unmatchedStartValues.valueAt(i);
      if (transition.isValidTarget(values.view)) {
        transition.startValuesList.add(values);
        transition.endValuesList.add(null);
      }
    }
    // End values left unmatched are paired with a null start, as views that only appear at the
    // end.
    for (int i = 0; i < unmatchedEndValues.size; ++i) {
      ViewValues values = (ViewValues) unmatchedEndValues.valueAt(i);
      if (transition.isValidTarget(values.view)) {
        transition.endValuesList.add(values);
        transition.startValuesList.add(null);
      }
    }
    // Cancel or drop running animators in this window whose transition requires it
    ObjectRegistry runningAnimators = Visitor.runningAnimators();
    // Walked from the last index down, because entries may be removed from runningAnimators inside
    // the loop.
    final int numOldAnims = runningAnimators.size;
    final WindowId windowId = sceneRoot.getWindowId();
    for (int i = numOldAnims - 1; i >= 0; --i) {
      Animator anim = (Animator) runningAnimators.keyAt(i);
      if (anim != null) {
        ViewTransitionInfo oldInfo = (ViewTransitionInfo) runningAnimators.get(anim);
        // Only animators on a view in the same window as this scene root are considered.
        if (oldInfo != null && oldInfo.view != null && windowId.equals(oldInfo.windowId)) {
          ViewValues oldValues, newValues;
          View view = oldInfo.view;
          oldValues = transition.getMatchedTransitionValues(view, true);
          newValues = transition.getTransitionValues(view, true);
          // When neither lookup knows the view, its raw captured end value is used, so an animator
          // on a view with only an end state can still be found obsolete.
          if (oldValues == null && newValues == null) {
            newValues = (ViewValues) ((ObjectRegistry) transition.endValues.entries).get(view);
          }

          if (oldValues != null || newValues != null) {
            final Visitor oldTransition = oldInfo.transition;
            if (oldTransition.isTransitionRequired(oldInfo.transitionValues, newValues)) {
              oldTransition.getRoot();
              // An animator that is running or started is cancelled; one that never started is
              // dropped straight from the map.
              if (anim.isRunning() || anim.isStarted()) {
                anim.cancel();
              } else {
                runningAnimators.remove(anim);
              }
            }
          }
        }
      }
    }
    // Plays the transition with the captured value maps and the paired lists built above, then
    // ends it.
    transition.playTransition(sceneRoot, transition.startValues, transition.endValues,
        transition.startValuesList, transition.endValuesList);
    transition.end();
    return true;
  }

  /**
   * Attaching needs no action; the start waits for the pre-draw pass.
   */
  @Override public void onViewAttachedToWindow(View view) {
  }

  /**
   * Detaching before the first frame abandons the pending start. Both listeners are removed, the
   * root is taken off the pending set, and transitions running on it are resumed.
   */
  @Override public void onViewDetachedFromWindow(View view) {
    final ViewGroup sceneRoot = this.sceneRoot;
    ViewTreeObserver observer = sceneRoot.getViewTreeObserver();
    observer.removeOnPreDrawListener(this);
    sceneRoot.removeOnAttachStateChangeListener(this);
    TransitionRegistry.sPendingTransitions.remove(sceneRoot);

    final ArrayList<Visitor> previousTransitions =
        (ArrayList<Visitor>) TransitionRegistry.getRunningTransitions().get(sceneRoot);
    if (previousTransitions != null && previousTransitions.size() > 0) {
      for (Visitor priorTransition : previousTransitions) {
        priorTransition.resume(sceneRoot);
      }
    }
    // Runs after the root's running transitions have been resumed.
    transition.setActive(true);
  }
}
