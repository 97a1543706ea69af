/*
 * Builds the pending description of a future from the tag of the completer that its reference
 * still points at.
 */
package unnamed;

import java.util.Objects;

public final class CompleterPendingToString extends AbstractFutureBase {
    public final CompleterRef completer;

    public CompleterPendingToString(CompleterRef completer) {
        Objects.requireNonNull(completer);
        this.completer = completer;
    }

    @Override
    public final String pendingToString() {
        // get() can return null once the referent is collected, so that case gives a fixed
        // message. Otherwise a tag of load, for example, reads tag=[load].
        BillingOverrideCallback completerReference = (BillingOverrideCallback) this.completer.reference.get();
        if (completerReference == null) {
            return "Completer object has been garbage collected, future will fail soon";
        } else {
            return StringUtils.concatThree("tag=[", String.valueOf(completerReference.tag), "]");
        }
    }
}
