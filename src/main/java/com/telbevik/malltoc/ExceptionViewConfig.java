/*
 * Carries the content of one exception-state panel: an icon resource, a title, a subtitle, and a
 * button label with its click handler. The nested builder collects the same five values through
 * chainable setters, and build passes them to the public constructor. Any value never set stays at
 * its Java default: 0 for the icon and null for the rest.
 */
package com.telbevik.malltoc;

import android.view.View;

/**
 * 异常状态配置
 */
public class ExceptionViewConfig {
    public int iconRes;
    public String title;
    public String subtitle;
    public String buttonText;
    public View.OnClickListener buttonListener;

    public ExceptionViewConfig(int iconRes, String title, String subtitle,String buttonText,View.OnClickListener buttonListener) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.buttonText= buttonText;
        this.buttonListener = buttonListener;
    }

    public static class ExceptionViewConfigBuilder
    {
        private int iconRes;
        private String title;
        private String subtitle;
        private String buttonText;
        private View.OnClickListener buttonListener;

        public ExceptionViewConfigBuilder setIconRes(int iconRes)
        {
            this.iconRes = iconRes;
            return this;
        }

        public ExceptionViewConfigBuilder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public ExceptionViewConfigBuilder setSubtitle(String subtitle)
        {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Text and listener are replaced together, so a label is never left paired with a handler
         * from an earlier call.
         */
        public ExceptionViewConfigBuilder setButton(String buttonText,View.OnClickListener buttonListener)
        {
            this.buttonText = buttonText;
            this.buttonListener = buttonListener;
            return this;
        }

        /**
         * Each call creates a new config from the current builder values, so one builder can
         * produce several configs that differ by later setter calls.
         */
        public ExceptionViewConfig build()
        {
            return new ExceptionViewConfig(iconRes,title,subtitle,buttonText,buttonListener);
        }
    }


}
