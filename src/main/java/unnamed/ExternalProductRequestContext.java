/*
 * Value object that holds a nullable product id, with equality, hashing and text output based only
 * on that id.
 */
package unnamed;

public final class ExternalProductRequestContext extends PrivacyRequest {
    public final Integer originAssociatedProductId;

    public ExternalProductRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PrivacyRequest) {
            PrivacyRequest privacyRequest = (PrivacyRequest) obj;
            Integer num = this.originAssociatedProductId;
            ExternalProductRequestContext routeSettingsFix = (ExternalProductRequestContext) privacyRequest;
            // Two null ids are equal, while a null id and a non-null id are not.
            if (num == null) {
                if (routeSettingsFix.originAssociatedProductId != null) {
                    return false;
                }
            } else if (!num.equals(routeSettingsFix.originAssociatedProductId)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.originAssociatedProductId;
        // Equal ids hash alike after the XOR with 1000003, and a null id hashes to 1000003 itself.
        return (num == null ? 0 : num.hashCode()) ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }
}
