package com.velverel.albumvideo;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gray=0x7f040001;
        public static final int lightgray=0x7f040002;
        public static final int lightwhite=0x7f040003;
        public static final int white=0x7f040000;
    }
    public static final class drawable {
        public static final int bigbg=0x7f020000;
        public static final int board=0x7f020001;
        public static final int boardbg=0x7f020002;
        public static final int boardlogo=0x7f020003;
        public static final int bottom=0x7f020004;
        public static final int bottomcover=0x7f020005;
        public static final int camera=0x7f020006;
        public static final int coloralbum=0x7f020007;
        public static final int desk=0x7f020008;
        public static final int deskbg=0x7f020009;
        public static final int desklogo=0x7f02000a;
        public static final int focuseffect=0x7f02000b;
        public static final int focuseffectbg=0x7f02000c;
        public static final int focuslogo=0x7f02000d;
        public static final int frommeeffect=0x7f02000e;
        public static final int frommeeffectbg=0x7f02000f;
        public static final int frommelogo=0x7f020010;
        public static final int glassbg=0x7f020011;
        public static final int glasseffect=0x7f020012;
        public static final int glasslogo=0x7f020013;
        public static final int http=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon=0x7f020016;
        public static final int icon2=0x7f020017;
        public static final int introduce=0x7f020018;
        public static final int itembg=0x7f020019;
        public static final int musicear=0x7f02001a;
        public static final int musicplayer=0x7f02001b;
        public static final int musicplayerbg=0x7f02001c;
        public static final int musicplayerlogo=0x7f02001d;
        public static final int nobg=0x7f02001e;
        public static final int playshare=0x7f02001f;
        public static final int rightbg=0x7f020020;
        public static final int share=0x7f020021;
        public static final int start=0x7f020022;
        public static final int stop=0x7f020023;
        public static final int switchcamera=0x7f020024;
        public static final int wallman=0x7f020025;
        public static final int wallmanbg=0x7f020026;
        public static final int wallmanlogo=0x7f020027;
        public static final int wallpaper=0x7f020028;
        public static final int wallpaperlogo=0x7f020029;
    }
    public static final class id {
        public static final int buttonno1=0x7f07000e;
        public static final int camcorder_shutter=0x7f070004;
        public static final int camera_preview_lay=0x7f070001;
        public static final int enterview=0x7f070002;
        public static final int gallery=0x7f070008;
        public static final int http=0x7f07000f;
        public static final int imageView1=0x7f07000c;
        public static final int imageView3=0x7f070007;
        public static final int imageView4=0x7f070009;
        public static final int logoview=0x7f070003;
        public static final int photo_gridView=0x7f07000b;
        public static final int previewimage=0x7f07000a;
        public static final int sb=0x7f070006;
        public static final int share=0x7f070012;
        public static final int sharebutton=0x7f070005;
        public static final int start=0x7f070010;
        public static final int stop=0x7f070011;
        public static final int surface=0x7f07000d;
        public static final int webMainLayout=0x7f070000;
    }
    public static final class layout {
        public static final int ffmpeg_demo_client=0x7f030000;
        public static final int gridview=0x7f030001;
        public static final int introduce=0x7f030002;
        public static final int mediaplayer_2=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int commandText=0x7f050003;
        public static final int commandTextView=0x7f050002;
        public static final int versionurl=0x7f050004;
        public static final int welcome_demo=0x7f050001;
    }
    public static final class style {
        public static final int h1=0x7f060001;
        public static final int h2=0x7f060002;
        public static final int t1=0x7f060000;
    }
    public static final class styleable {

	      public static final int[] gallery = { 0x0101004c };
	     
	      public static final int gallery_android_galleryItemBackground = 0;
    }
}
