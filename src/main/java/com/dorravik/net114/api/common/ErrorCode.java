/*
 * Status codes held as strings, so they must be compared with equals, not ==. SUCC and LOCAL_ERR
 * sit outside the block of codes the server returns.
 */
package com.dorravik.net114.api.common;

public class ErrorCode {
    public final static String SUCC = "200";
    public final static String LOCAL_ERR = "600";

    //服务器返回故障码
    public final static String REPEAT_DATA = "301";
    public final static String OVER_LENGTH = "302";
    public final static String FORMAT_UNVALID = "303";

    public final static String CHECKCODE_UNVALID = "401";
    public final static String NOUSER = "402";
    public final static String USER_UNVALIDDATE = "404";

    public final static String USER_STATUS_ERR = "500";
    public final static String SERVER_ERR = "501";
    public final static String REQUEST_UNVALID = "502";

    public final static String AUTH_UNVALID = "403";
}
