/*
 * Base client that casts clientSettings.a to an Account and clientSettings.c to a scope set and
 * keeps both. It passes the string in clientSettings.e and adapters around both callbacks to the
 * superclass. getAccount and getScopes return the stored values. getKeys returns the scopes only
 * while isVisible() is true.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Base for clients that connect with an account and a fixed set of scopes.
 */
public abstract class ScopedAccountClient extends ActionSink implements StatefulHost {

  public final Account account;

  public final Set scopes;

  public ScopedAccountClient(Context context, Looper looper, int supportedFeatures, ClientSettings clientSettings, FolderCallback connectionCallback, Callback2 onConnectionFailedListener) {
    super(context, looper, ClientIdentity.getInstance(context), ClientDefaults.DEFAULT, supportedFeatures, new ConnectionCallbacksAdapter(connectionCallback), new ConnectionFailedAdapter(1, onConnectionFailedListener), (String) clientSettings.e);
    // These null checks run only after the superclass constructor has already received both
    // callbacks wrapped in adapters.
    WidgetUtils.checkNotNull(connectionCallback);
    WidgetUtils.checkNotNull(onConnectionFailedListener);
    this.account = (Account) clientSettings.a;
    Set set = (Set) clientSettings.c;
    Iterator it = set.iterator();
    while (it.hasNext()) {
      if (!((Set) clientSettings.c).contains((Scope) it.next())) {
        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
      }
    }
    this.scopes = set;
  }

  @Override
  public final Set getKeys() {
    // While isVisible() is false, callers get an empty immutable set instead of the stored scopes.
    return isVisible() ? this.scopes : Collections.emptySet();
  }

  @Override
  public final Account getAccount() {
    return this.account;
  }

  @Override
  public final Set getScopes() {
    return this.scopes;
  }
}
