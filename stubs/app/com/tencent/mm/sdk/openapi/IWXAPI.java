package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API handle; the project only holds a field of this type.
 */
public interface IWXAPI {
}
