// Stand-in for the WeChat SDK's media object type (the SDK is served by no registry): the content
// a shared message carries.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
