/*
 * Base for popups built around a content view. The constructor sets up dismissal on outside
 * touches, then calls the subclass hooks in this order: setArgs (only when extra args are given),
 * initViews, initData and initListeners.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow{
        protected Context context;
        protected List<T> items;
        protected View contentView;

        public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
            this(contentView, width, height, focusable, items, new Object[0]);
        }

        /**
         * The hooks run inside this constructor, before the subclass's own field initializers, so
         * they can rely only on the fields set here.
         */
        public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items, Object... args) {
            super(contentView, width, height, focusable);
            this.contentView = contentView;
            this.context = contentView.getContext();
            // A null list leaves items null.
            if(items != null) {
                this.items = items;
            }

            if(args != null && args.length > 0) {
                this.setArgs(args);
            }

            this.setBackgroundDrawable(new BitmapDrawable());
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setTouchInterceptor(new OutsideTouchDismisser(this));
            this.initViews();
            this.initData();
            this.initListeners();
        }

        protected abstract void setArgs(Object... args);

        /**
         * Searches only the popup's content view.
         */
        public View findViewById(int id) {
            return this.contentView.findViewById(id);
        }

        public abstract void initViews();

        public abstract void initData();

        public abstract void initListeners();

}
