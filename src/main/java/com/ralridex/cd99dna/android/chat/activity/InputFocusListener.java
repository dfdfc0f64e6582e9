/*
 * Swaps the input view's background drawable whenever its focus changes. On gaining focus it also
 * hides the activity's bottom container and sets bottomHidden, which keeps that flag in step with
 * the visibility.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

import com.ralridex.cd99dna.android.chy.R;

class InputFocusListener implements View.OnFocusChangeListener {

    final ChatDetailActivity activity;

    InputFocusListener(ChatDetailActivity activity){this.activity = activity;}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            //获得焦点后隐藏底部太容器
            activity.bottomContainer.setVisibility(View.GONE);
            activity.bottomHidden = true;
            v.setBackgroundResource(R.drawable.tool_view_input_green_back);
        }else{
            v.setBackgroundResource(R.drawable.tool_view_input_green_backhl);
        }
    }

}
