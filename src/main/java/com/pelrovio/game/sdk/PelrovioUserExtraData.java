package com.pelrovio.game.sdk;

import com.pelrovio.report_tw.statics.UserExtraData;

/**
 * 角色数据，由游戏填写后传给 PelrovioAPI.submitExtendData；dataType 为提交时机，0 到 5
 */
public class PelrovioUserExtraData extends UserExtraData {
}
