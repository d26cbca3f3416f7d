package com.quabelor.aijiaw.model;

/**
 * 微信支付参数
 */
@SuppressWarnings("serial")
public class WeChatPayParameter extends BaseModel {
}
