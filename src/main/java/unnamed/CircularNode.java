package unnamed;

import java.util.ArrayList;

/**
 * A node in a circular doubly linked ring. Each node carries a value and a mutable list of
 * extra payloads.
 */
public final class CircularNode {
    public final Object value;

    /**
     * A new node links to itself in both directions, forming a ring of one.
     */
    public CircularNode next = this;

    public CircularNode prev = this;

    /**
     * Null until assigned.
     */
    public ArrayList items;

    public CircularNode(Object value) {
        this.value = value;
    }
}
