/*
 * Declares a final class with no members; no class can extend it.
 */
package com.bradelix.mynit;

public final class ReservedConstants {

}
