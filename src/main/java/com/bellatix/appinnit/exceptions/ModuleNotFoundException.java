/*
 * Checked exception whose message names the requested ConfigModule class that could not be found.
 */
package com.bellatix.appinnit.exceptions;

import com.bellatix.appinnit.ConfigModule;

public class ModuleNotFoundException extends Exception {
    public ModuleNotFoundException(Class<? extends ConfigModule> desiredModuleClass) {
        super("Can't find module with class " + desiredModuleClass);
    }
}
