/*
 * Singly linked node holding one command and one executor; next links the chain, and EMPTY is a
 * shared node with both null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorNode {

    public static final ExecutorNode EMPTY;

    public ExecutorNode next;

    public final Runnable command;

    public final Executor executor;

    static {
        EMPTY = new ExecutorNode(null, null);
    }

    public ExecutorNode(Runnable command, Executor executor) {
        this.command = command;
        this.executor = executor;
    }
}
