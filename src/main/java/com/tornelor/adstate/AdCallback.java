/*
 * Empty interface with no methods, so implementers take on no contract.
 */
package com.tornelor.adstate;

public interface AdCallback {
}
