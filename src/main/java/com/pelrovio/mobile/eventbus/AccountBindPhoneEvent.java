package com.pelrovio.mobile.eventbus;

//账号如果成功绑定手机后，发送该事件
public class AccountBindPhoneEvent {
}
