// Stand-in for the play-services API descriptor (sign-in service); holds only its name and client key.
package com.fenrorel.android.gms.common.api;

public final class Api<O> {
    private final String name;
    private final ClientKey<?> clientKey;

    /**
     * Unlike the library's constructor, this one takes no client builder.
     */
    public Api(String name, ClientKey<?> clientKey) {
        this.name = name;
        this.clientKey = clientKey;
    }

    public interface AnyClient {
    }

    public static final class ClientKey<C extends AnyClient> {
    }
}
