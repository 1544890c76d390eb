package com.umeng.socialize.sso;

/** Stand-in for Umeng social share: Tencent Weibo sign-in, not available here. */
public class TencentWBSsoHandler {
}
