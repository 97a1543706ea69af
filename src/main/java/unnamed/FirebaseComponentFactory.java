/*
 * Creates components for the Firebase component container. A fixed kind routes each create call to
 * one of four library factory methods, which receives the stored argument and the container.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class FirebaseComponentFactory implements ComponentFactory {

	public final int kind;
	public final Object argument;

	public FirebaseComponentFactory(int kind, Object argument) {
		this.kind = kind;
		this.argument = argument;
	}

	@Override
	public final Object create(ComponentContainer componentContainer) {
		// Kinds 0 to 2 cast the argument to Qualified. Any other kind, negatives included, falls
		// to the default and casts it to CrashlyticsRegistrar, so a mismatched argument throws
		// ClassCastException.
		switch (this.kind) {
			case 0:
				return DefaultHeartBeatController.c((Qualified) this.argument, componentContainer);
			case 1:
				return FirebaseMessagingRegistrar.a((Qualified) this.argument, componentContainer);
			case 2:
				return RemoteConfigRegistrar.a((Qualified) this.argument, componentContainer);
			default:
				return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.argument, componentContainer);
		}
	}
}
