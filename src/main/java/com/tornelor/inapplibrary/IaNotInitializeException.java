/*
 * IaException subtype with no message, adding no fields or behavior.
 */
package com.tornelor.inapplibrary;

public class IaNotInitializeException extends IaException {
}
