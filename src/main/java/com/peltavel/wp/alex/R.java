package com.peltavel.wp.alex;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int backgrounds=0x7f050000;
        public static final int speed=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bloody=0x7f020000;
        public static final int f1=0x7f020001;
        public static final int f10=0x7f020002;
        public static final int f11=0x7f020003;
        public static final int f12=0x7f020004;
        public static final int f2=0x7f020005;
        public static final int f3=0x7f020006;
        public static final int f4=0x7f020007;
        public static final int f5=0x7f020008;
        public static final int f6=0x7f020009;
        public static final int f7=0x7f02000a;
        public static final int f8=0x7f02000b;
        public static final int f9=0x7f02000c;
        public static final int icon=0x7f02000d;
        public static final int pure_black=0x7f02000e;
        public static final int training_ground=0x7f02000f;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int description=0x7f040002;
        public static final int hello=0x7f040000;
        public static final int settings=0x7f040003;
    }
    public static final class xml {
        public static final int wallpaper=0x7f030000;
        public static final int wallpaper_settings=0x7f030001;
    }
}
