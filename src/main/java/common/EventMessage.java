/*
 * An event for the event bus: an int code and an optional payload, null when made with the
 * one-argument constructor.
 */
package common;

public class EventMessage {
    public final int what;
    public final Object payload;

    public EventMessage(int what) {
        this(what, null);
    }

    public EventMessage(int what, Object payload) {
        this.what = what;
        this.payload = payload;
    }
}
