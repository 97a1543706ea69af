/*
 * Runs one hero dialer action, chosen by kind, against the dialer's fields; instances are posted
 * or set as click handlers. The entrance and contacts steps check the dialer state first, so
 * nothing changes while the dialer is hiding or destroyed. The contacts panel is built on first
 * use and kept on the dialer for later opens.
 */
package unnamed;

import android.content.Intent;
import android.provider.CallLog;
import android.widget.RelativeLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;

/**
 * The hero dialer's deferred and button actions, picked by kind: 0 ends the entrance (showing
 * becomes shown), 1 switches the SIM used for calls, 2 opens the contacts panel, 3 opens the
 * call log, 4 settles the call button after its press pulse, 5 calls the dialed number.
 */
public final class DialerClickListener implements Runnable {
    public final HeroDialerView dialer;
    public final int kind;

    public DialerClickListener(HeroDialerView dialer, int kind) {
        this.dialer = dialer;
        this.kind = kind;
    }

    @Override
    public void run() {
        HeroDialerView d = dialer;
        switch (kind) {
            case 0:
                // Only a dialer still in its entrance becomes shown; any other state is left as it
                // is.
                if (d.state == HeroDialerView.STATE_SHOWING) d.state = HeroDialerView.STATE_SHOWN;
                return;
            case 1: {
                // SELECTED_SIM holds 1 or 2; the label and placeCall read it the same way.
                int sim = MyApplication.getPrefs(d.context).getInt("SELECTED_SIM", 1) != 1 ? 1 : 2;
                // sim is the other slot: a stored 1, or no value, gives 2, and a stored 2 gives 1.
                // The label then shows the new number.
                MyApplication.getPrefs(d.context).edit().putInt("SELECTED_SIM", sim).apply();
                d.simLabel.setText(String.valueOf(sim));
                return;
            }
            case 2: {
                if (d.state == HeroDialerView.STATE_HIDING || d.state == HeroDialerView.STATE_DESTROYED) return;
                ContactsPanelView panel = d.contactsPanel;
                if (panel == null) {
                    panel = new ContactsPanelView(d.context, d.topOffset, new TaggedHolder(16, d));
                    d.addView(panel, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    d.contactsPanel = panel;
                }
                // Opening the panel again while it is already searching does nothing.
                if (panel.searchActive) return;
                panel.searchActive = true;
                d.clearSearch();
                panel.setContacts(ContactLoader.getInstance().contacts);
                panel.setVisibility(android.view.View.VISIBLE);
                panel.bringToFront();
                panel.animate().cancel();
                // Cancelling first stops a slide that is still running, so the two animations
                // don't compete.
                panel.animate().translationY(0f).setDuration(260L)
                        .setInterpolator(new android.view.animation.DecelerateInterpolator(1.6f)).start();
                // A keyboard listener left from an earlier open is dismissed, and a new one is
                // attached to the search field and kept for next time.
                JarvisKeyboardController.dismiss(panel.pendingListener);
                panel.pendingListener = JarvisKeyboardController.attach(panel.searchField, null);
                return;
            }
            case 3: {
                Intent intent = new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    d.context.startActivity(intent);
                } catch (Exception ignored) {
                    // No call log app: nothing opens.
                }
                return;
            }
            case 4:
                // Scales the call button back to full size over 160 ms.
                d.callButtonFrame.animate().scaleX(1f).scaleY(1f).setDuration(160L).start();
                return;
            default:
                // Kind 5, and any other kind not listed, places a call with the digits typed so
                // far.
                d.placeCall(d.dialedDigits.toString());
        }
    }
}
