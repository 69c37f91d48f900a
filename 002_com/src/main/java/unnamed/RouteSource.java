/*
 * Supplies the Source and the Route to use, each one of two enum values.
 */
package unnamed;

public interface RouteSource {
    enum Source {
        system,
        gs
    }

    enum Route {
        cpu,
        scan
    }

    Source getSource();
    Route getRoute();
}
