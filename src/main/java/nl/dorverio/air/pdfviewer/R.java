package nl.dorverio.air.pdfviewer;

public final class R {
	public static final class attr {}
	public static final class color {
		public static final int topbar_textcolor=0x7f040001;
		public static final int topbar_tintcolor=0x7f040000;
	}
	public static final class drawable {
		public static final int navbar_bg=0x7f020000;
		public static final int navbar_bottom=0x7f020001;
		public static final int navbar_bottom_repeat=0x7f020002;
		public static final int navbar_button_bg=0x7f020003;
	}
	public static final class id {
		public static final int closeButton=0x7f060006;
		public static final int cpBarBottomRepeat=0x7f060002;
		public static final int loadTextView=0x7f060004;
		public static final int progressIndicator=0x7f060003;
		public static final int titleTextView=0x7f060001;
		public static final int webActivityLayout=0x7f060000;
		public static final int webView=0x7f060005;
	}
	public static final class layout {
		public static final int activity_pdfdownload=0x7f030000;
		public static final int activity_web=0x7f030001;
	}
	public static final class string {
		public static final int alert_ok=0x7f050005;
		public static final int pdfviewer_close_button=0x7f050004;
		public static final int pdfviewer_general_error=0x7f050003;
		public static final int pdfviewer_loading_text=0x7f050001;
		public static final int pdfviewer_no_reader_error=0x7f050002;
		public static final int topbar_text=0x7f050000;
	}
}
