package com.lanviza;

public class Constants {

    public static final String VERSION = "1.4.7";

    public static String TAG = "TESTFAIRYSDK";

    public static String b = "SDK-TEST";


    public static final String BUILD = "20170119-9183409";


    /**
     * USER_AGENT is built from BUILD, so changing BUILD changes USER_AGENT as well.
     */
    public static final String USER_AGENT = "LanviZa-Agent-" + BUILD;
}
