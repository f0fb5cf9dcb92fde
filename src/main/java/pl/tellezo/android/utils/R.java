package pl.tellezo.android.utils;

public final class R {
	public static final class string {
		public final static int api_error_couldnt_communicate_with_server = 2131296258;
		public final static int api_error_server_error_with_message = 2131296259;
		public final static int api_error_server_error_without_message = 2131296260;
		public final static int api_error_you_are_not_connected_to_internet = 2131296261;
		
		public final static int please_wait = 2131296305;

		public final static int warning_dialog_title = 2131296309;
	}
	
	public static final class drawable {
		public final static int ic_launcher = 2130837569;
	}
}
