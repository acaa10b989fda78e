/*
 * Stand-in for the WeChat SDK's request base class, under its obfuscated name com.tencent.mm.sdk.openapi.a
 * (a request between this app and WeChat; f.a(a) receives requests that WeChat would send). The WeChat SDK
 * cannot be had; see e for how this stand-in talks to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Empty here, whereas the WeChat SDK's base request holds the transaction and an abstract
 * checkArgs.
 */
public class a {
}
