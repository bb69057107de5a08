/*
 * Adds nothing to the support FileProvider; all behavior is inherited.
 */
package com.tornelor.lib.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
