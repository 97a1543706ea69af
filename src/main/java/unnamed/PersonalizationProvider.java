/*
 * Listener that only stores the remote-config Personalization given to its constructor.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.Personalization;

public final class PersonalizationProvider implements ConfigListener {
	public final Personalization personalization;

	public PersonalizationProvider(Personalization personalization) {
		this.personalization = personalization;
	}
}
