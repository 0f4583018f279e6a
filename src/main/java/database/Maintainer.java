/*
 * A marker interface with no methods; RecordMaintainer implements it.
 */
package database;

public interface Maintainer {
}
