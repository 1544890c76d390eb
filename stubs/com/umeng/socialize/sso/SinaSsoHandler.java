package com.umeng.socialize.sso;

/** Stand-in for Umeng social share: Sina Weibo sign-in, not available here. */
public class SinaSsoHandler {
}
