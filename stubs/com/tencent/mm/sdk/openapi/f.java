/*
 * Stand-in for the WeChat SDK's event handler interface, under its obfuscated name
 * com.tencent.mm.sdk.openapi.f: e.a(Intent, f) hands it what WeChat returns. a(a) takes a request from
 * WeChat, a(b) takes WeChat's answer to this app's request.
 */
package com.tencent.mm.sdk.openapi;

public interface f {

	void a(a req);

	void a(b resp);
}
