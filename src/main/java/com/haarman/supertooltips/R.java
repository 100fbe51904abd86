package com.haarman.supertooltips;

public final class R {
	public static final class drawable {
		public static final int tooltip_arrow_down = 2130837602;
		public static final int tooltip_arrow_up = 2130837603;
		public static final int tooltip_bottom_frame = 2130837604;
		public static final int tooltip_top_frame = 2130837605;
		public static final int quickcontact_drop_shadow = 2130837589;
		public static final int ic_launcher = 2130837562;
	}
	public static final class string {
		public static final int action_settings = 2131296259;
		public static final int app_name = 2131296260;
		public static final int hello_world = 2131296295;
	}
	public static final class style {
		public static final int AppBaseTheme = 2131361792;
		public static final int AppTheme = 2131361793;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131165184;
		public static final int bg_tooltip_padding_left = 2131165187;
		public static final int bg_tooltip_padding_top = 2131165189;
		public static final int bg_tooltip_padding_right = 2131165188;
		public static final int bg_tooltip_padding_bottom = 2131165186;
		public static final int bg_tooltip_pointer_padding_bottom = 2131165190;
	}
	public static final class menu {
		public static final int main = 2131427328;
	}
	public static final class id {
		public static final int tooltip_bottomframe = 2131493055;
		public static final int tooltip_contenttv = 2131493053;
		public static final int tooltip_contentholder = 2131493052;
		public static final int action_settings = 2131493060;
		public static final int tooltip_pointer_up = 2131493051;
		public static final int tooltip_pointer_down = 2131493056;
		public static final int tooltip_shadow = 2131493054;
		public static final int tooltip_topframe = 2131493050;
	}
	public static final class layout {
		public static final int tooltip = 2130903064;
	}
}
