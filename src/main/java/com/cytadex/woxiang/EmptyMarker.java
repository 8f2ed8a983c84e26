/*
 * Declares an empty, final class with no fields or methods.
 */
package com.cytadex.woxiang;

public final class EmptyMarker {
}
