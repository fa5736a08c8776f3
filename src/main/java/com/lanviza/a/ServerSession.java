package com.lanviza.a;

/**
 * A session as the server knows it, returned by Session.getServerSession().
 */
public interface ServerSession {

    /**
     * Session id.
     */
    String getId();

    /**
     * Session token.
     */
    String getToken();

    /**
     * Web address of the session.
     */
    String getUrl();
}
