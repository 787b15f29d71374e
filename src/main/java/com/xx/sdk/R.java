package com.xx.sdk;

public final class R {
    private R() {}

    public static final class xml {
        public static final int file_paths = 2131230720;

        private xml() {}
    }
}
