package ru.norderix.progressswitcher;

public final class R {

    public static final class layout {

        public static final int ps_empty_view = 0x7f030028;
        public static final int ps_error_view = ps_empty_view + 1;
        public static final int ps_progress_view = ps_empty_view + 2;
        public static final int retry_button = ps_empty_view + 3;

        public static final int switcher_layout = ps_empty_view + 5;
    }

    public static final class attr {

        public static final int errorViewLayout = 0x7f010028;
        public static final int emptyViewLayout = errorViewLayout + 1;
        public static final int progressViewLayout = errorViewLayout + 2;
        public static final int animationIn = errorViewLayout + 3;
        public static final int animationOut = errorViewLayout + 4;
    }

    public static final class string {

        public static final int empty = 0x7f060050;
        public static final int error = empty + 3;
        public static final int retry = empty + 52;
    }

    public static final class id {

        public static final int content_container = 0x7f0b0000;
        public static final int content_view = content_container + 1;
        public static final int empty_view = content_container + 2;
        public static final int error_text = content_container + 132;
        public static final int error_view = content_container + 3;
        public static final int progress_text = 0x7f0b0085;
        public static final int progress_view = content_container + 4;
        public static final int retry = content_container + 5;
    }

    public static final class styleable {

        public static final int[] ProgressWidget = {
                attr.errorViewLayout, attr.emptyViewLayout,
                attr.progressViewLayout, attr.animationIn, attr.animationOut
        };

        public static final int ProgressWidget_errorViewLayout = 0;
        public static final int ProgressWidget_emptyViewLayout = ProgressWidget_errorViewLayout + 1;
        public static final int ProgressWidget_progressViewLayout = ProgressWidget_errorViewLayout + 2;
        public static final int ProgressWidget_animationIn = ProgressWidget_errorViewLayout + 3;
        public static final int ProgressWidget_animationOut = ProgressWidget_errorViewLayout + 4;
    }
}
