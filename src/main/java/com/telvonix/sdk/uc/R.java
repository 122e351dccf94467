package com.telvonix.sdk.uc;

public final class R {
	private R() {
	}

	public static final class layout {
		private layout() {
		}

		public static final int tpf_item_kv = 2131361845;
		public static final int tpf_layout_auto_check = 2131361846;
		public static final int tpf_sdk_fragment_input_dialog = 2131361847;
		public static final int tpf_sdk_splash = 2131361848;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int tpf_sdk_shap_edit_bg = 2131099757;
		public static final int tpf_sdk_shape_edit_finish_btn_bg = 2131099758;
	}

	public static final class raw {
		private raw() {
		}

		public static final int tpf_sdk_publicsuffixes = 2131492864;
	}

	public static final class style {
		private style() {
		}

		public static final int TPF_SplashTheme = 2131624128;
	}

	public static final class id {
		private id() {
		}

		public static final int btn_sendCallback = 2131165254;
		public static final int content = 2131165267;
		public static final int edit_layout = 2131165275;
		public static final int edit_text = 2131165277;
		public static final int et_value = 2131165280;
		public static final int finish_btn = 2131165286;
		public static final int ll_callbacks = 2131165308;
		public static final int ll_params = 2131165309;
		public static final int lv_callbacks = 2131165311;
		public static final int lv_params = 2131165312;
		public static final int root = 2131165333;
		public static final int sp_callback_type = 2131165353;
		public static final int toolbar = 2131165390;
		public static final int tpf_splash_img = 2131165393;
		public static final int tv_close = 2131165394;
		public static final int tv_key = 2131165395;
		public static final int tv_requirement = 2131165398;
		public static final int tv_title = 2131165399;
	}
}
