/*
 * Keeps the suspended state of FileStore.read between resumptions in its receiver, stream and
 * label fields. invokeSuspend stores the result, sets the sign bit of label and calls read again
 * with this same object.
 */
package unnamed;

import java.io.FileInputStream;

public final class FileReadContinuation extends BaseContinuation {
    public FileStore receiver;
    public FileInputStream stream;
    public Object result;
    public int label;
    public final FileStore job;

    public FileReadContinuation(FileStore job, ContinuationHandle completion) {
        super(completion);
        this.job = job;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.job.read(this);
    }
}
