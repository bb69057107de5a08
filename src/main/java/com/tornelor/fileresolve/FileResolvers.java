/*
 * Lazily creates an internal-file resolver on the first call and returns that same stored instance
 * on later calls, so the font assets share one resolver.
 */
package com.tornelor.fileresolve;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

@SuppressWarnings("WeakerAccess,unused")
public final class FileResolvers {

  private static FileHandleResolver resolver;

  public static FileHandleResolver getInternalResolver() {
    if (resolver == null) {
      resolver = new InternalFileHandleResolver();
    }
    return resolver;
  }

}
