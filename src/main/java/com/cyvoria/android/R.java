package com.cyvoria.android;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int GdxTheme=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int button_scan=0x7f040001;
        public static final int none_found=0x7f040002;
        public static final int none_paired=0x7f040003;
        public static final int scanning=0x7f040004;
        public static final int select_device=0x7f040005;
        public static final int title_connected_to=0x7f040006;
        public static final int title_connecting=0x7f040007;
        public static final int title_not_connected=0x7f040008;
        public static final int title_other_devices=0x7f040009;
        public static final int title_paired_devices=0x7f04000a;
    }
    public static final class layout {
        public static final int device_list=0x7f030000;
        public static final int device_name=0x7f030001;
        public static final int usb_devlist_dialog=0x7f030002;
        public static final int web_page_view=0x7f030003;
    }
    public static final class id {
        public static final int CDialog_CloseDialog_IButton=0x7f020000;
        public static final int CDialog_HeaderVLO=0x7f020001;
        public static final int CDialog_Header_Image=0x7f020002;
        public static final int CDialog_Header_Text=0x7f020003;
        public static final int CDialog_MenuItemsLLO=0x7f020004;
        public static final int HelpDialog_BackUrl_Button=0x7f020005;
        public static final int HelpDialog_CloseDialog_IButton=0x7f020006;
        public static final int HelpDialog_Header_Image=0x7f020007;
        public static final int HelpDialog_Header_Text=0x7f020008;
        public static final int HelpDialog_WebView=0x7f020009;
        public static final int button_scan=0x7f02000a;
        public static final int dialogVLO=0x7f02000b;
        public static final int h_llo=0x7f02000c;
        public static final int image_stripe=0x7f02000d;
        public static final int new_devices=0x7f02000e;
        public static final int paired_devices=0x7f02000f;
        public static final int title_new_devices=0x7f020010;
        public static final int title_paired_devices=0x7f020011;
    }
    public static final class drawable {
        public static final int back_appborder=0x7f010000;
        public static final int bg_menuitem_nornal=0x7f010001;
        public static final int bg_menuitem_pressed=0x7f010002;
        public static final int bg_menuitem_separator=0x7f010003;
        public static final int bg_simple_border=0x7f010004;
        public static final int bg_simple_border_pressed=0x7f010005;
        public static final int fone=0x7f010006;
        public static final int ic_launcher=0x7f010007;
        public static final int icon_action_cancel=0x7f010008;
        public static final int icon_bluetooth=0x7f010009;
        public static final int icon_menuitem=0x7f01000a;
        public static final int stripe_fr1=0x7f01000b;
        public static final int stripe_fr10=0x7f01000c;
        public static final int stripe_fr2=0x7f01000d;
        public static final int stripe_fr3=0x7f01000e;
        public static final int stripe_fr4=0x7f01000f;
        public static final int stripe_fr5=0x7f010010;
        public static final int stripe_fr6=0x7f010011;
        public static final int stripe_fr7=0x7f010012;
        public static final int stripe_fr8=0x7f010013;
        public static final int stripe_fr9=0x7f010014;
        public static final int xml_anim_stripe=0x7f010015;
        public static final int xml_bg_menuitem=0x7f010016;
        public static final int xml_bg_simpleborder_button=0x7f010017;
    }
}
