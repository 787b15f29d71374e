package com.mobile.ddy.duoyulib_report;

public final class R {
    private R() {}
}
