/*
 * Adds no members; InsetsBuilderApi30 extends it in turn.
 */
package compat;

public class InsetsBuilderApi29 extends InsetsBuilderBase {
}
