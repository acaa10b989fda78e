package com.sylemex.bianlitong.config;

public class ServerUrls {

    public static String apiUrl = null;
    public static String productImageUrl = null;
    public static String defaultUrl = null;
    public static String apkUrl = null;
    public static String photoUrl = null;

    public static void initUrls() {
        apkUrl = "http://app.shop.example/APP/Client.apk";
        photoUrl = "http://www.shop.example/images/photo-pic/";
        productImageUrl = "http://www.shop.example/files/Product/";
        apiUrl = "http://app.shop.example/wcf/handler.ashx";
        defaultUrl = apkUrl;
    }
}
