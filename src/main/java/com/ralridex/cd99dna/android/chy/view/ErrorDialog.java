/*
 * Alert dialog that shows a given reason text in a fixed layout and connects its single button to
 * a caller-supplied listener. The reason and listener are stored at construction and only applied
 * in onCreate, once the layout's views exist.
 */
package com.ralridex.cd99dna.android.chy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

/**
 * 显示错误原因的对话框
 */
public class ErrorDialog extends AlertDialog{

    Context context;
    String reason;
    TextView reasonView;
    ImageView iconView;
    View.OnClickListener clickListener;

    public ErrorDialog(Context context, String reason, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.reason = reason;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insp_error_dialog);

        iconView = findViewById(R.id.insp_error_imageview);
        reasonView = findViewById(R.id.insp_reason);
        reasonView.setText(reason);

        Button button = findViewById(R.id.insp_error_errorbtn);
        // A click only runs this listener; nothing here dismisses the dialog, so the listener has
        // to.
        button.setOnClickListener(clickListener);


    }
}
