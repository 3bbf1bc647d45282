package androidx.cardview;

/**
 * Resource references for AndroidX CardView.
 */
public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static int cardBackgroundColor = 2130968901;
        public static int cardCornerRadius = 2130968902;
        public static int cardElevation = 2130968903;
        public static int cardMaxElevation = 2130968905;
        public static int cardPreventCornerOverlap = 2130968906;
        public static int cardUseCompatPadding = 2130968907;
        public static int cardViewStyle = 2130968908;
        public static int contentPadding = 2130969081;
        public static int contentPaddingBottom = 2130969082;
        public static int contentPaddingLeft = 2130969084;
        public static int contentPaddingRight = 2130969085;
        public static int contentPaddingTop = 2130969087;
    }

    public static final class color {
        private color() {}

        public static int cardview_dark_background = 2131099740;
        public static int cardview_light_background = 2131099741;
        public static int cardview_shadow_end_color = 2131099742;
        public static int cardview_shadow_start_color = 2131099743;
    }

    public static final class dimen {
        private dimen() {}

        public static int cardview_compat_inset_shadow = 2131165273;
        public static int cardview_default_elevation = 2131165274;
        public static int cardview_default_radius = 2131165275;
    }

    public static final class style {
        private style() {}

        public static int Base_CardView = 2131951640;
        public static int CardView = 2131951936;
        public static int CardView_Dark = 2131951937;
        public static int CardView_Light = 2131951938;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CardView = {
                android.R.attr.minWidth,
                android.R.attr.minHeight,
                attr.cardBackgroundColor,
                attr.cardCornerRadius,
                attr.cardElevation,
                attr.cardMaxElevation,
                attr.cardPreventCornerOverlap,
                attr.cardUseCompatPadding,
                attr.contentPadding,
                attr.contentPaddingBottom,
                attr.contentPaddingLeft,
                attr.contentPaddingRight,
                attr.contentPaddingTop
        };

        public static int CardView_android_minWidth = 0;
        public static int CardView_android_minHeight = 1;
        public static int CardView_cardBackgroundColor = 2;
        public static int CardView_cardCornerRadius = 3;
        public static int CardView_cardElevation = 4;
        public static int CardView_cardMaxElevation = 5;
        public static int CardView_cardPreventCornerOverlap = 6;
        public static int CardView_cardUseCompatPadding = 7;
        public static int CardView_contentPadding = 8;
        public static int CardView_contentPaddingBottom = 9;
        public static int CardView_contentPaddingLeft = 10;
        public static int CardView_contentPaddingRight = 11;
        public static int CardView_contentPaddingTop = 12;
    }
}
