/*
 * Marker interface that adds no members to ScheduledWork.
 */
package unnamed;

public interface TaskContract extends ScheduledWork {}
