/*
 * Has no members; InsetsBuilderApi29 and InsetsBuilderApi30 extend it.
 */
package compat;

public class InsetsBuilderBase {
}
