/*
 * Declares an empty final class with no fields or methods.
 */
package net.telrovio.android.client;

public final class ReservedHolder {
}
