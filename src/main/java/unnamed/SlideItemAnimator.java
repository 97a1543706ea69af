/*
 * Tracks item animations for a RecyclerView in three tiers of lists: pending entries queued by a
 * and animateMove, batched lists of moves and changes, and lists of started holders. d ends
 * everything recorded for one holder, e ends everything for all holders, and f reports whether any
 * of the eleven lists still holds an entry. Queuing always goes through prepareAnimateRemove
 * first, which uses d to end earlier work for the holder. Finished listeners in b are told and
 * cleared once nothing is left, either through dispatchFinishedWhenDone or at the end of e.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class SlideItemAnimator extends androidx.recyclerview.widget.e {
    /**
     * Batches of MoveInfo; d and e empty them and drop a batch once it is empty.
     */
    public ArrayList<ArrayList<MoveInfo>> moveAnimationsByHolder;
    /**
     * Batches of ChangeInfo, kept separate from pendingChanges; d drops a batch once
     * endChangeAnimationsFor leaves it empty.
     */
    public ArrayList<ArrayList<ChangeInfo>> pendingChangeLists;
    /**
     * Shared by every instance and created lazily in prepareAnimateRemove from a new
     * ValueAnimator's default interpolator.
     */
    public static TimeInterpolator defaultInterpolator;
    public boolean enabled;
    /**
     * Holders queued for add and remove; e resets alpha only for additions, while d resets it for
     * both.
     */
    public ArrayList<androidx.recyclerview.widget.i> pendingAdditions;
    public ArrayList<androidx.recyclerview.widget.i> pendingRemovals;
    /**
     * The started lists record holders whose animation is running. cancelAll cancels their views
     * without removing them, and d removes a holder from all four.
     */
    public ArrayList<androidx.recyclerview.widget.i> changeAnimationsStarted;
    public ArrayList<androidx.recyclerview.widget.i> removeAnimationsStarted;
    public ArrayList<androidx.recyclerview.widget.i> moveAnimationsStarted;
    public ArrayList<ArrayList<androidx.recyclerview.widget.i>> changeAnimationsByHolder;
    public ArrayList<androidx.recyclerview.widget.i> addAnimationsStarted;
    /**
     * Filled by a, with one ChangeInfo per old/new holder pair.
     */
    public ArrayList<ChangeInfo> pendingChanges;
    /**
     * Filled by animateMove; the start positions it holds already include the view's earlier
     * translation.
     */
    public ArrayList<MoveInfo> pendingMoves;
    /**
     * Cancels each holder's view animation, from back to front, while the list itself keeps its
     * entries.
     */
    public static void cancelAll(ArrayList<androidx.recyclerview.widget.i> holders) {
        for(int index = holders.size() - 1; index >= 0; --index) {
            holders.get(index).itemView.animate().cancel();
        }
    }
    /**
     * Records a change from oldHolder to newHolder. If both are the same holder it becomes a move.
     * Otherwise both are prepared, the new view is offset to appear where the old one was and made
     * transparent, and a ChangeInfo is queued. The change path always returns true.
     */
    @Override
    public final boolean a(androidx.recyclerview.widget.i oldHolder, androidx.recyclerview.widget.i newHolder, ItemBounds preInfo, ItemBounds postInfo) {
        int fromX = preInfo.left;
        int fromY = preInfo.top;
        int toX;
        int toY;
        // An ignored new holder keeps the pre-layout bounds as its target, so only the old
        // position counts.
        if (newHolder.shouldIgnore()) {
            toX = preInfo.left;
            toY = preInfo.top;
        } else {
            toX = postInfo.left;
            toY = postInfo.top;
        }
        if (oldHolder == newHolder) return animateMove(oldHolder, fromX, fromY, toX, toY);
        // Translation and alpha are read before prepareAnimateRemove because its call to d can
        // reset them. They are restored right after, so the old view does not jump.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float oldAlpha = oldHolder.itemView.getAlpha();
        prepareAnimateRemove(oldHolder);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(oldAlpha);
        prepareAnimateRemove(newHolder);
        // Offsets the new view back by the travel less the old translation, truncated. For
        // example, fromX 0, toX 100 and translationX 10.5 give (int)89.5 = 89, so translationX
        // becomes -89.
        newHolder.itemView.setTranslationX(-((int)(toX - fromX - prevTranslationX)));
        newHolder.itemView.setTranslationY(-((int)(toY - fromY - prevTranslationY)));
        newHolder.itemView.setAlpha(0.0F);
        ArrayList<ChangeInfo> pendingChanges = this.pendingChanges;
        ChangeInfo changeInfo = new ChangeInfo();
        changeInfo.oldHolder = oldHolder;
        changeInfo.newHolder = newHolder;
        changeInfo.fromX = fromX;
        changeInfo.fromY = fromY;
        changeInfo.toX = toX;
        changeInfo.toY = toY;
        pendingChanges.add(changeInfo);
        return true;
    }
    /**
     * Ends every tracked entry for one holder, pending or batched, restoring translation or alpha
     * and calling c for each one found. It then drops the holder from the started lists and
     * notifies listeners if nothing is left.
     */
    @Override
    public final void d(androidx.recyclerview.widget.i holder) {
        View view = holder.itemView;
        // The view's running animation is cancelled first, so it stops before the values below are
        // reset.
        view.animate().cancel();
        ArrayList<MoveInfo> pendingMoves = this.pendingMoves;
        // Walks backwards so that remove(i) does not shift the entries still to be checked.
        for (int i = pendingMoves.size() - 1; i >= 0; --i) {
            if (pendingMoves.get(i).holder == holder) {
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                c(holder);
                pendingMoves.remove(i);
            }
        }
        endChangeAnimationsFor(pendingChanges, holder);
        // remove(Object) returns true only when the holder was queued, so c is called only for
        // lists that held it.
        if (pendingRemovals.remove(holder)) {
            view.setAlpha(1.0F);
            c(holder);
        }
        if (pendingAdditions.remove(holder)) {
            view.setAlpha(1.0F);
            c(holder);
        }
        ArrayList<ArrayList<ChangeInfo>> pendingChangeLists = this.pendingChangeLists;
        for(int listIndex = pendingChangeLists.size() - 1; listIndex >= 0; --listIndex) {
            ArrayList<ChangeInfo> changeList = pendingChangeLists.get(listIndex);
            endChangeAnimationsFor(changeList, holder);
            if (changeList.isEmpty()) {
                pendingChangeLists.remove(listIndex);
            }
        }
        ArrayList<ArrayList<MoveInfo>> moveAnimationsByHolder = this.moveAnimationsByHolder;
        for(int listIndex = moveAnimationsByHolder.size() - 1; listIndex >= 0; --listIndex) {
            ArrayList<MoveInfo> moveList = moveAnimationsByHolder.get(listIndex);
            // Only the first matching move in each batch is ended, because of the break below.
            for(int moveIndex = moveList.size() - 1; moveIndex >= 0; --moveIndex) {
                MoveInfo moveInfo = moveList.get(moveIndex);
                if (moveInfo.holder == holder) {
                    view.setTranslationY(0.0F);
                    view.setTranslationX(0.0F);
                    c(holder);
                    moveList.remove(moveIndex);
                    if (moveList.isEmpty()) {
                        moveAnimationsByHolder.remove(listIndex);
                    }
                    break;
                }
            }
        }
        ArrayList<ArrayList<androidx.recyclerview.widget.i>> changeAnimationsByHolder = this.changeAnimationsByHolder;
        for(int listIndex = changeAnimationsByHolder.size() - 1; listIndex >= 0; --listIndex) {
            ArrayList<androidx.recyclerview.widget.i> holderList = changeAnimationsByHolder.get(listIndex);
            if (holderList.remove(holder)) {
                view.setAlpha(1.0F);
                c(holder);
                if (holderList.isEmpty()) {
                    changeAnimationsByHolder.remove(listIndex);
                }
            }
        }
        // Started entries are dropped here without calling c.
        moveAnimationsStarted.remove(holder);
        removeAnimationsStarted.remove(holder);
        changeAnimationsStarted.remove(holder);
        addAnimationsStarted.remove(holder);
        dispatchFinishedWhenDone();
    }
    /**
     * Ends all animations: the pending moves, removals, additions and changes first, then the
     * batched moves and changes. It then cancels the started views and tells every finished
     * listener.
     */
    @Override
    public final void e() {
        ArrayList<MoveInfo> pendingMoves = this.pendingMoves;
        for (int i = pendingMoves.size() - 1; i >= 0; --i) {
            MoveInfo moveInfo = pendingMoves.get(i);
            View view = moveInfo.holder.itemView;
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            c(moveInfo.holder);
            pendingMoves.remove(i);
        }
        ArrayList<androidx.recyclerview.widget.i> pendingRemovals = this.pendingRemovals;
        // Removals get c but no alpha reset, unlike the additions below.
        for(int i = pendingRemovals.size() - 1; i >= 0; --i) {
            androidx.recyclerview.widget.i holder = pendingRemovals.get(i);
            c(holder);
            pendingRemovals.remove(i);
        }
        ArrayList<androidx.recyclerview.widget.i> pendingAdditions = this.pendingAdditions;
        for (int i = pendingAdditions.size() - 1; i >= 0; --i) {
            androidx.recyclerview.widget.i holder = pendingAdditions.get(i);
            View view = holder.itemView;
            view.setAlpha(1.0F);
            c(holder);
            pendingAdditions.remove(i);
        }
        ArrayList<ChangeInfo> pendingChanges = this.pendingChanges;
        for (int i = pendingChanges.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = pendingChanges.get(i);
            androidx.recyclerview.widget.i oldHolder = changeInfo.oldHolder;
            // Both sides of each pending change are ended before the whole list is cleared in one
            // step.
            if (oldHolder != null) endChangeAnimation(changeInfo, oldHolder);
            androidx.recyclerview.widget.i newHolder = changeInfo.newHolder;
            if (newHolder != null) endChangeAnimation(changeInfo, newHolder);
        }
        pendingChanges.clear();
        // Returns early when f finds nothing left; the rest runs only while something is still
        // recorded.
        if (!f()) return;
        ArrayList<ArrayList<MoveInfo>> moveAnimationsByHolder = this.moveAnimationsByHolder;
        for (int i = moveAnimationsByHolder.size() - 1; i >= 0; --i) {
            ArrayList<MoveInfo> holderList = moveAnimationsByHolder.get(i);
            for (int j = holderList.size() - 1; j >= 0; --j) {
                MoveInfo moveInfo = holderList.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0.0F);
                view.setTranslationX(0.0F);
                c(moveInfo.holder);
                holderList.remove(j);
                if (holderList.isEmpty()) moveAnimationsByHolder.remove(holderList);
            }
        }
        ArrayList<ArrayList<androidx.recyclerview.widget.i>> changeAnimationsByHolder = this.changeAnimationsByHolder;
        for (int i = changeAnimationsByHolder.size() - 1; i >= 0; --i) {
            ArrayList<androidx.recyclerview.widget.i> holderList = changeAnimationsByHolder.get(i);
            for (int j = holderList.size() - 1; j >= 0; --j) {
                androidx.recyclerview.widget.i holder = holderList.get(j);
                View view = holder.itemView;
                view.setAlpha(1.0F);
                c(holder);
                holderList.remove(j);
                if (holderList.isEmpty()) changeAnimationsByHolder.remove(holderList);
            }
        }
        ArrayList<ArrayList<ChangeInfo>> pendingChangeLists = this.pendingChangeLists;
        for (int i = pendingChangeLists.size() - 1; i >= 0; --i) {
            ArrayList<ChangeInfo> changeList = pendingChangeLists.get(i);
            for (int j = changeList.size() - 1; j >= 0; --j) {
                ChangeInfo changeInfo = changeList.get(j);
                androidx.recyclerview.widget.i oldHolder = changeInfo.oldHolder;
                if (oldHolder != null) endChangeAnimation(changeInfo, oldHolder);
                androidx.recyclerview.widget.i newHolder = changeInfo.newHolder;
                if (newHolder != null) endChangeAnimation(changeInfo, newHolder);
                if (changeList.isEmpty()) pendingChangeLists.remove(changeList);
            }
        }
        cancelAll(moveAnimationsStarted);
        cancelAll(addAnimationsStarted);
        cancelAll(removeAnimationsStarted);
        cancelAll(changeAnimationsStarted);
        ArrayList listeners = b;
        // Each listener in b is told in order, then the list is cleared so that no listener is
        // told twice.
        for (int i = 0; i < listeners.size(); i++) {
            ((RecyclerView.ItemAnimator.ItemAnimatorFinishedListener) listeners.get(i)).onAnimationsFinished();
        }
        listeners.clear();
    }
    /**
     * True while any of the eleven lists, whether pending, batched or started, holds an entry; e
     * and dispatchFinishedWhenDone use it to decide whether work remains.
     */
    @Override
    public final boolean f() {
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty() || !pendingRemovals.isEmpty() || !addAnimationsStarted.isEmpty() || !moveAnimationsStarted.isEmpty() || !removeAnimationsStarted.isEmpty() || !changeAnimationsStarted.isEmpty() || !moveAnimationsByHolder.isEmpty() || !changeAnimationsByHolder.isEmpty() || !pendingChangeLists.isEmpty();
    }

    /**
     * Queues a move and returns true, or calls c and returns false when there is no distance to
     * cover.
     */
    public final boolean animateMove(androidx.recyclerview.widget.i holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Start positions add the current translation truncated to int, so fromX 50 with
        // translationX 20.7 gives startX 70.
        int startX = fromX + (int) view.getTranslationX();
        int startY = fromY + (int) holder.itemView.getTranslationY();
        prepareAnimateRemove(holder);
        int deltaX = toX - startX;
        int deltaY = toY - startY;
        if (deltaX == 0 && deltaY == 0) {
            c(holder);
            return false;
        }
        // The view is pushed back by the delta so it still shows at its start; deltaX 30 sets
        // translationX to -30. An axis with zero delta keeps whatever translation d left.
        if (deltaX != 0) view.setTranslationX(-deltaX);
        if (deltaY != 0) view.setTranslationY(-deltaY);
        ArrayList<MoveInfo> pendingMoves = this.pendingMoves;
        MoveInfo moveInfo;
        moveInfo = new MoveInfo();
        moveInfo.holder = holder;
        moveInfo.fromX = startX;
        moveInfo.fromY = startY;
        moveInfo.toX = toX;
        moveInfo.toY = toY;
        pendingMoves.add(moveInfo);
        return true;
    }

    /**
     * Listeners are only touched once f reports nothing pending or running; each is told, then
     * the list is cleared.
     */
    public final void dispatchFinishedWhenDone() {
        if (!this.f()) {
            ArrayList listeners = this.b;
            for (int i = 0; i < listeners.size(); i++) {
                ((RecyclerView.ItemAnimator.ItemAnimatorFinishedListener) listeners.get(i)).onAnimationsFinished();
            }
            listeners.clear();
        }
    }

    /**
     * Walks the changes backwards and drops a ChangeInfo only once both its holders are cleared.
     * With old A and new B, ending B keeps the entry until A ends too.
     */
    public final void endChangeAnimationsFor(ArrayList<ChangeInfo> changes, androidx.recyclerview.widget.i holder) {
        for (int i = changes.size() - 1; i >= 0; --i) {
            ChangeInfo changeInfo = changes.get(i);
            if (this.endChangeAnimation(changeInfo, holder) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                changes.remove(changeInfo);
            }
        }
    }

    /**
     * Checks newHolder before oldHolder, so a holder in both slots is cleared from newHolder on
     * this call and from oldHolder on the next. If item is in neither slot it returns false
     * without touching the view; otherwise it resets alpha and translation and calls c.
     */
    public final boolean endChangeAnimation(ChangeInfo changeInfo, androidx.recyclerview.widget.i item) {
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else {
            if (changeInfo.oldHolder != item) return false;
            changeInfo.oldHolder = null;
        }
        item.itemView.setAlpha(1.0F);
        item.itemView.setTranslationX(0.0F);
        item.itemView.setTranslationY(0.0F);
        c(item);
        return true;
    }

    /**
     * Sets the shared interpolator on the view's animator, then calls d so anything already
     * recorded for the holder is ended before it is queued again.
     */
    public final void prepareAnimateRemove(androidx.recyclerview.widget.i holder) {
        if (defaultInterpolator == null) defaultInterpolator = new ValueAnimator().getInterpolator();
        holder.itemView.animate().setInterpolator(defaultInterpolator);
        this.d(holder);
    }
}
