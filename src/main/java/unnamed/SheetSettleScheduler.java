/*
 * Coalesces state requests for a bottom or side sheet into one task posted on the sheet view's
 * next animation frame. requestState records the latest state and posts settleTask only when no
 * post is pending, so several calls within a frame lead to one run that sees the last state. While
 * settlePending stays true, further calls only update state.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetSettleScheduler {

	public final SheetBehavior target;
	public final Runnable settleTask;
	// 0 for a bottom sheet, 1 for a side sheet
	public final int kind;
	public boolean settlePending;
	public int state;

	public SheetSettleScheduler(BottomSheetBehavior target) {
		this.kind = 0;
		this.target = target;
		settleTask = new DispatchRunnable2(5, this);
	}

	public SheetSettleScheduler(SideSheetBehavior target) {
		this.kind = 1;
		this.target = target;
		settleTask = new DeferredTask2(1, this);
	}

	public final void requestState(int state) {
		switch (kind) {
			case 0:
				Reference<View> bottomRef = ((BottomSheetBehavior) target).f0;
				// When the view reference is absent or empty, the request is dropped and the
				// recorded state is left unchanged.
				if (bottomRef == null || bottomRef.get() == null) {
					return;
				}
				this.state = state;
				if (settlePending) {
					return;
				}
				((View) ((BottomSheetBehavior) target)
						.f0.get())
						.postOnAnimation(
								(DispatchRunnable2) settleTask);
				settlePending = true;
				return;
			default:
				Reference<View> sideRef = ((SideSheetBehavior) target).A;
				if (sideRef == null || sideRef.get() == null) {
					return;
				}
				this.state = state;
				if (settlePending) {
					return;
				}
				((View) ((SideSheetBehavior) target)
						.A.get())
						.postOnAnimation((DeferredTask2) settleTask);
				settlePending = true;
				return;
		}
	}

}
