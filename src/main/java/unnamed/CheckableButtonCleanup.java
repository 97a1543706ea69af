/*
 * Clears the end icon's long-press handling when cleanup runs. Only kind 0 acts: it drops the
 * host's stored listener, removes the button's listener and refreshes its click state. Any other
 * kind does nothing.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class CheckableButtonCleanup extends BaseCleanup {

	public final int kind;

	public CheckableButtonCleanup(EndIconHost endIconProviderHost, int i) {
		super(endIconProviderHost);
		this.kind = i;
	}

	@Override
	public void cleanup() {
		switch (this.kind) {
			case 0:
				EndIconHost endIconHost = this.host;
				endIconHost.endIconLongClickListener = null;
				CheckableImageButton checkableImageButton = endIconHost.endIconView;
				checkableImageButton.setOnLongClickListener(null);
				AppUiUtils.updateClickState(checkableImageButton, null);
				return;
			default:
				return;
		}
	}
}
