package com.mirorix.bird.baiduyun;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int repeat_bg = 0x7f020002;
    }
    public static final class id {
        public static final int Relativelayout01=0x7f050001;
        public static final int a=0x7f050002;
        public static final int wv=0x7f050000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int pay=0x7f030001;
    }
    public static final class string {
        public static final int app_channel=0x7f040002;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
