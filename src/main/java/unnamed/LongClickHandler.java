package unnamed;

import android.view.View;

import zennotec.launcher.jarvis.dialer.ContactsAdapter;

/**
 * Long press on a contact row (kind 1, target a ContactsAdapter, payload the row's contact):
 * hands the contact to the adapter's listener, which opens the contact's card.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final Object target;
    public final int kind;
    public final Object payload;

    public LongClickHandler(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public boolean onLongClick(View view) {
        ContactsAdapter adapter = (ContactsAdapter) target;
        if (adapter.listener == null) return false;
        view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        adapter.listener.onContactSelected((ResultData) payload);
        return true;
    }
}
