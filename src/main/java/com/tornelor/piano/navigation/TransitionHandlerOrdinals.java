/*
 * Empty final class: no fields, methods or constructors beyond the default.
 */
package com.tornelor.piano.navigation;

public final class TransitionHandlerOrdinals {
}
