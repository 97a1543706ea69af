/*
 * Binder stub for the in-app review service callback interface; it registers itself under that
 * descriptor and keeps the request handle, a SentinelState labelled OnRequestInstallCallback, and
 * the token listener.
 */
package unnamed;

public final class InAppReviewCallback extends BinderStub {
    public final ReviewRequestHandle listener;
    public final SentinelState callbackDescriptor;
    public final TokenListener callback;

    public InAppReviewCallback(ReviewRequestHandle request, TokenListener uHVar) {
        super(2);
        SentinelState sentinelState = new SentinelState("OnRequestInstallCallback", 3);
        this.listener = request;
        attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        this.callbackDescriptor = sentinelState;
        this.callback = uHVar;
    }
}
