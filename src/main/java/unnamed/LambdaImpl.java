/*
 * Base for lambda-style continuations with a fixed arity, reported by getArity. toString uses
 * LambdaRenderer when the completion is null and the superclass text otherwise.
 */
package unnamed;

public abstract class LambdaImpl extends ContinuationBase implements FunctionWithArity
{

    private final int arity;

    public LambdaImpl(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        if (getCompletion() == null) {
            return LambdaRenderer.render(this);
        }
        return super.toString();
    }
}
