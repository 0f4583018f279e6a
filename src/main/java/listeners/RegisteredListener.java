/*
 * Empty interface with no methods, usable only as a type marker.
 */
package listeners;

public interface RegisteredListener {
}
