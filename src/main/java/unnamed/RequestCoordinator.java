/*
 * Interface for coordinators of PausableTask objects; it declares method signatures only.
 */
package unnamed;

public interface RequestCoordinator {
    boolean a();

    boolean b(PausableTask pausableTask);

    void d(PausableTask pausableTask);

    boolean f(PausableTask pausableTask);

    void g(PausableTask pausableTask);

    boolean h(PausableTask pausableTask);

    RequestCoordinator i();
}
