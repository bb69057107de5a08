/*
 * Exposes a module identifier string and an integer version as public constants, each carrying the
 * same RetainForClient annotation as the class.
 */
package com.fenrorel.android.gms.dynamite.descriptors.com.google.android.gms.ads.dynamite;

import com.fenrorel.android.gms.common.util.DynamiteApi;
import com.fenrorel.android.gms.common.util.RetainForClient;

@DynamiteApi
@RetainForClient
public class ModuleDescriptor
  {
    @RetainForClient
    public static final String MODULE_ID = "com.fenrorel.android.gms.ads.dynamite";
    
    @RetainForClient
    public static final int MODULE_VERSION = 279;
  }
