/*
 * Value holder for a PrivacyRequest whose equality, hash and text depend only on prequest, which
 * may be null.
 */
package unnamed;

public final class q6 extends PrivacyContextBase {

	public final PrivacyRequest prequest;

	public q6(PrivacyRequest prequest) {
		this.prequest = prequest;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof PrivacyContextBase)) {
			return false;
		}
		q6 that = (q6) obj;
		return (this.prequest == null ? that.prequest == null : this.prequest.equals(that.prequest));
	}

	@Override
	public final int hashCode() {
		int prime = 1000003;
		int result = 1;
		PrivacyRequest $prequest = this.prequest;
		// Computes (1 * 1000003) ^ hash, so a null prequest hashes to 1000003 and equal requests
		// give equal hashes.
		return (result * prime) ^ ($prequest == null ? 0 : $prequest.hashCode());
	}

	@Override
	public final String toString() {
		return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
	}

}
