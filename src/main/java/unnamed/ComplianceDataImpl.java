/*
 * Immutable value pairing a privacy context with a product-id origin, either of which may be null,
 * with equality, hashing and a readable toString built from both fields.
 */
package unnamed;

public final class ComplianceDataImpl extends AbstractComplianceData {
    public final PrivacyContextBase privacyContext;
    public final OverrideState productIdOrigin;

    public ComplianceDataImpl(PrivacyContextBase privacyContext, OverrideState productIdOrigin) {
        this.privacyContext = privacyContext;
        this.productIdOrigin = productIdOrigin;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares privacyContext first and productIdOrigin only if that matches, treating two
        // nulls as equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbstractComplianceData)) {
            return false;
        }
        AbstractComplianceData other = (AbstractComplianceData) obj;
        PrivacyContextBase privacyContextBase = this.privacyContext;
        if (privacyContextBase == null ? ((ComplianceDataImpl) other).privacyContext == null : privacyContextBase.equals(((ComplianceDataImpl) other).privacyContext)) {
            OverrideState origin = this.productIdOrigin;
            return origin == null ? ((ComplianceDataImpl) other).productIdOrigin == null : origin.equals(((ComplianceDataImpl) other).productIdOrigin);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        PrivacyContextBase privacyContextBase = this.privacyContext;
        // A null field contributes 0. The first field's hash is XORed with 1000003 and multiplied
        // by it before the second is XORed in, keeping the result consistent with equals.
        int hashCode = privacyContextBase == null ? 0 : privacyContextBase.hashCode();
        OverrideState origin = this.productIdOrigin;
        return ((hashCode ^ 1000003) * 1000003) ^ (origin != null ? origin.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // String.valueOf prints a null field as 'null'.
        return "ComplianceData{privacyContext=" + String.valueOf(this.privacyContext) + ", productIdOrigin=" + String.valueOf(this.productIdOrigin) + "}";
    }
}
