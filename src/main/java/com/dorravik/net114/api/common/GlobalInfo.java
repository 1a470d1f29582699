/*
 * Process-wide settings: the final fields are fixed, while the others are mutable statics that any
 * code may reassign at run time, with no synchronization.
 */
package com.dorravik.net114.api.common;

public class GlobalInfo {
    public final static String AUTH = "YOUR_AUTH_KEY";
    
    public final static String DOMAIN_URL = "http://mobile.api.example:80/";
    public final static String DOMAIN_V1 = "http://data.mobile.api.example:80/";
    
    /**
     * Set from DOMAIN_URL once, when the class initializes.
     */
    public static String URL = DOMAIN_URL;
    /** Where the app reports each dialled call and whether the number was valid. */
    public static String CALL_INFO_URL = "http://data.app.example:80/phone/index.php";
    public static String SERVER_INFO_URL = "http://mobile.example:80/";
    public static String UPLOAD_PATH = "http://192.168.1.4:8080/upload/";
    public static String USER_NAME = "anonymous";
    public static String PASSWORD = "YOUR_PASSWORD";
    public static String MSI = "1234567890";
    public static String SCREEN_SIZE = "320,240";
}
