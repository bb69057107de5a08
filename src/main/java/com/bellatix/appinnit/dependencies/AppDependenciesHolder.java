package com.bellatix.appinnit.dependencies;

/**
 * Simple container for app dependencies
 */
public interface AppDependenciesHolder {


    /**
     * @return application dependencies instance
     */
    AppDependencies getAppDependencies();
}
