/*
 * Builds a cancellable job whose completed flag is computed once, in the constructor, from the
 * chain of parent links it is attached to. isCompleted then returns that stored value and never
 * looks at the chain again.
 */
package unnamed;

public class CompletedWhenParentsDone extends JobCore
{
    public final boolean completed;
    
    public CompletedWhenParentsDone(final CancellableFuture parent) {
        super(true);
        initParent(parent);
        // walks up the parent chain until a parent reports completion
        final ParentJob value = (ParentJob)JobCore.parentHandleUpdater.get(this);
        final JobLink link = (value instanceof ParentJobLink) ? ((ParentJobLink)value) : null;
        boolean completed2 = false;
        // A handle that is not a ParentJobLink (null included) skips the walk, so completed stays
        // false.
        if (link != null) {
            JobCore job = link.getJob();
            while (true) {
                if (job.isCompleted()) {
                    completed2 = true;
                    break;
                }
                final ParentJob value2 = (ParentJob)JobCore.parentHandleUpdater.get(job);
                final JobLink link2 = (value2 instanceof ParentJobLink) ? ((ParentJobLink)value2) : null;
                // The walk stops at the first job whose handle is not a ParentJobLink; getting
                // there without meeting a completed job leaves completed false.
                if (link2 == null) {
                    break;
                }
                job = link2.getJob();
            }
        }
        this.completed = completed2;
    }
    
    @Override
    public final boolean isCompleted() {
        return this.completed;
    }
    
    @Override
    public final boolean isCancellable() {
        return true;
    }
}
