package com.lanviza;

public class e_2 {

    public static final String e = "1.4.7";

    public static String a = "TESTFAIRYSDK";

    public static String b = "SDK-TEST";


    public static final String c = "20170119-9183409";


    /**
     * d is built from c, so changing c changes d as well.
     */
    public static final String d = "LanviZa-Agent-" + c;
}
