/*
 * Registers itself under the ISignInCallbacks descriptor and forwards callbacks: d passes a status
 * to an entry found through pendingRequest, e hands a result to pendingRequest, and f passes
 * itself to client. The constructor sets neither pendingRequest nor client, so they must be
 * assigned before these methods run.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Set;

public final class SignInCallbacks extends t20 implements Mq, Nq {

    public static final h20 DEFAULT_CLIENT_FACTORY = A20.a;
    public final Context context;
    public FP client;

    public final Handler handler;
    public final h20 callbacks;
    public final Gc clientSettings;
    public final Set scopes;
    public o20 pendingRequest;

    public SignInCallbacks(Context context, Q20 handler, Gc settings) {
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
        this.context = context;
        this.handler = handler;
        this.clientSettings = settings;
        this.scopes = (Set) settings.b;
        this.callbacks = DEFAULT_CLIENT_FACTORY;
    }

    @Override
    public final void d(int status) {
        o20 client = this.pendingRequest;
        m20 cm = (m20) client.f.j.get(client.b);
        // With no entry the status is dropped; when flag i is set, ge(17, null, null) is sent in
        // place of the status.
        if (cm != null) {
            if (cm.i) {
                cm.p(new ge(17, null, null));
            } else {
                cm.d(status);
            }
        }
    }

    @Override
    public final void e(ge result) {
        this.pendingRequest.a(result);
    }

    @Override
    public final void f() {
        this.client.A(this);
    }
}
