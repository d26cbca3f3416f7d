/*
 * Holds the server address and the signing and service constants. HOST is read once, when the
 * class loads, so setting the system property later does not change these URLs.
 */
package com.quabelor.aijiaw.constant;

/**
 * 接口地址与密钥. 服务器地址取自系统属性 aijiaw.server, 默认为本机.
 */
public class HttpConstant {

    public static String HOST = System.getProperty("aijiaw.server", "http://localhost:8080");

    /**
     * The trailing "/" lets relative paths such as HOME_IN_ACTION be appended directly.
     */
    public static String BASE_URL = HOST + "/";

    /**
     * 统一的接口, 由地址栏参数 Scope 选择操作
     */
    public static String HOME_IN_ACTION = "api/home";

    /**
     * 接口签名密钥
     */
    public static String SECRET = "aijiaw-sign-key";

    /**
     * 微信支付预下单
     */
    public static String WE_CHAT_PAY_PRE_URL = HOST + "/wxpay/prepay";

    /**
     * 户型图识别
     */
    public static String DIAGRAM_SERVICE_URL = HOST + "/diagram/match";

    public static String DIAGRAM_SECRET = "aijiaw-diagram-key";

    /**
     * 不带协议的图片地址前要加的协议头
     */
    public static String PIC_URL_PROTOCOL = "http://";
}
