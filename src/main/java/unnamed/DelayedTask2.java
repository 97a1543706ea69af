/*
 * Runnable that, when run, posts a message with code 8 targeting itself to the scheduler of its
 * owner's host.
 */
package unnamed;

public final class DelayedTask2 implements Runnable {
    public final TokenConnection owner;
    public final long initialDelay;
    public final long period;

    public DelayedTask2(final TokenConnection owner, final long initialDelay, final long period) {
        this.owner = owner;
        this.initialDelay = initialDelay;
        this.period = period;
    }

    @Override
    public final void run() {
        // The host is cast to Container, so any other host type throws ClassCastException here.
        final Scheduler scheduler = ((Container)this.owner.host).getScheduler();
        final Message message = new Message(8);
        message.target = this;
        scheduler.post(message);
    }
}
