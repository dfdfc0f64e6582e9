/*
 * Touch interceptor that closes its popup when a touch lands outside it.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.view.MotionEvent;
import android.view.View;

 class OutsideTouchDismisser implements View.OnTouchListener {
        final BasePopupWindow popup;

        OutsideTouchDismisser(BasePopupWindow popup) {
            this.popup = popup;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean handled = false;
            // 4：点击在弹窗外部
            if(event.getAction() == 4) {
                this.popup.dismiss();
                // Returning true consumes the outside touch; every other event returns false and
                // reaches the popup normally.
                handled = true;
            }

            return handled;
        }
    }
