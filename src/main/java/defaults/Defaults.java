/*
 * Holds one shared instance, DEFAULT, and no other members.
 */
package defaults;

public final class Defaults {
    public static final Defaults DEFAULT = new Defaults();
}
