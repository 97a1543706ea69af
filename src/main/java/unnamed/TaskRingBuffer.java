/*
 * Lock-free ring of 128 slots for TimedTask objects. Its producer and consumer indexes only grow
 * and are masked with 127 to pick a slot. offer stores at the producer index, poll claims the
 * oldest index by compare-and-set, and pollAt takes the task in one chosen slot. A separate
 * counter tracks stored tasks whose target mode is 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskRingBuffer {
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskRingBuffer.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskRingBuffer.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskRingBuffer.class, "consumerIndex");
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskRingBuffer.class, "blockingTasksInBuffer");
    private volatile int blockingTasksInBuffer;
    private volatile int consumerIndex;
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;
    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);

    // Returns the task itself when the buffer is full, null once it has been stored.
    public final TimedTask offer(TimedTask timedTask) {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = producerIndexUpdater;
        // At most 127 tasks are held; producerIndex 130 with consumerIndex 3 is full. The producer
        // index is advanced without compare-and-set, so only one thread may offer at a time.
        if (atomicIntegerFieldUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return timedTask;
        }
        if (timedTask.target.mode == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // Index 130 maps to slot 2.
        int slot = atomicIntegerFieldUpdater.get(this) & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        // Wait until a consumer has cleared the slot
        while (atomicReferenceArray.get(slot) != null) {
            Thread.yield();
        }
        // The task is stored before producerIndex advances, so a consumer seeing the new index
        // finds the slot filled unless pollAt took it.
        atomicReferenceArray.lazySet(slot, timedTask);
        atomicIntegerFieldUpdater.incrementAndGet(this);
        return null;
    }

    public final TimedTask poll() {
        while (true) {
            AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = consumerIndexUpdater;
            int index = atomicIntegerFieldUpdater.get(this);
            if (index - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int slot = index & 127;
            // Losing the compare-and-set means another consumer took this index, so the loop
            // retries. A null slot means pollAt removed that task, so the next index is tried.
            if (atomicIntegerFieldUpdater.compareAndSet(this, index, index + 1)) {
                TimedTask timedTask = (TimedTask) this.buffer.getAndSet(slot, null);
                if (timedTask == null) {
                    continue;
                } else {
                    if (timedTask.target.mode == 1) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return timedTask;
                }
            }
        }
    }

    // Takes the task at the given position only if its blocking mode matches.
    public final TimedTask pollAt(int position, boolean fromBlocking) {
        // Returns null without removing anything if the slot is empty, holds a task of the other
        // mode, or changes to another task before the compare-and-set succeeds.
        int slot = position & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        TimedTask task = (TimedTask) atomicReferenceArray.get(slot);
        if (task == null) {
            return null;
        }
        if ((task.target.mode == 1) != fromBlocking) {
            return null;
        }
        while (!atomicReferenceArray.compareAndSet(slot, task, null)) {
            if (atomicReferenceArray.get(slot) != task) {
                return null;
            }
        }
        if (fromBlocking) {
            blockingTasksInBufferUpdater.decrementAndGet(this);
        }
        return task;
    }
}
