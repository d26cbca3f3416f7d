// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXTextObject (the SDK is served by no
// registry): shared text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements IMediaObject {
}
