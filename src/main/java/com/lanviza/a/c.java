package com.lanviza.a;

/**
 * A session as the server knows it, returned by a.c().
 */
public interface c {

    /**
     * Session id.
     */
    String a();

    /**
     * Session token.
     */
    String g();

    /**
     * Web address of the session.
     */
    String e();
}
