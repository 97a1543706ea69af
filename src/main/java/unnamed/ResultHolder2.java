/*
 * Immutable wrapper holding a single ResultPayload in a final field.
 */
package unnamed;

public final class ResultHolder2 {

    public final ResultPayload result;

    public ResultHolder2(ResultPayload result) {
        this.result = result;
    }
}
