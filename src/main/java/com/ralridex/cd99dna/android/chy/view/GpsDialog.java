/*
 * Dialog with OK and Cancel buttons and a checkbox, whose listeners come from the caller. The
 * setters only store listeners in fields, and onCreate copies them onto the views. They must
 * therefore be set before the dialog is first shown.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralridex.cd99dna.android.chy.R;

/**
 * 设置提示对话框
 * <p>设置两个按钮的监听和checkbox的监听</p>
 */
public class GpsDialog extends Dialog {

    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public GpsDialog(Context context) {
        super(context);
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gps);

        Button btnOK = this.findViewById(R.id.gps_btn_ok);
        Button btnCancel = this.findViewById(R.id.gps_btn_cancel);
        CheckBox checkBox = this.findViewById(R.id.gps_checkbox);

        // A listener left unset is passed as null, which leaves that control without a handler. A
        // listener set after onCreate has run does not reach the views.
        btnOK.setOnClickListener(okListener);
        btnCancel.setOnClickListener(cancelListener);
        checkBox.setOnCheckedChangeListener(checkedListener);


    }


}
