/*
 * Holds server addresses in static fields that stay null until initUrls runs; each address can be
 * moved to another scheme and host through the bianlitong.server system property.
 */
package com.sylemex.bianlitong.config;

public class ServerUrls {

    public static String apiUrl = null;
    public static String productImageUrl = null;
    public static String defaultUrl = null;
    public static String apkUrl = null;
    public static String photoUrl = null;

    public static void initUrls() {
        apkUrl = "https://app.shop.example/APP/Client.apk";
        photoUrl = "http://www.shop.example/images/photo-pic/";
        productImageUrl = "http://www.shop.example/files/Product/";
        apiUrl = "http://app.shop.example/wcf/handler.ashx";
        // defaultUrl is copied after the rewrite, so it follows the rewritten apkUrl.
        apkUrl = at(apkUrl); photoUrl = at(photoUrl); productImageUrl = at(productImageUrl); apiUrl = at(apiUrl);
        defaultUrl = apkUrl;
    }

    // -Dbianlitong.server=http://127.0.0.1:PORT (the shop-server stand-in, stubs/shop) replaces scheme and host
    static String at(String url) {
        // Without the property the URL is returned unchanged; otherwise the path is kept from the
        // first slash at or after index 8, which lies past the "//" of both http and https.
        String server = System.getProperty("bianlitong.server");
        return server == null ? url : server + url.substring(url.indexOf('/', 8));
    }
}
