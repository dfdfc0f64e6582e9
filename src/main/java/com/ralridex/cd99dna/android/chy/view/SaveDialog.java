/*
 * Alert dialog that shows a given message in a fixed layout and connects its one button to a
 * caller-supplied listener. The message and listener are stored at construction and applied in
 * onCreate, once the views exist.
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
 * 检验信息已保存文本提示窗口
 */
public class SaveDialog extends AlertDialog{

    Context context;
    String message;
    TextView messageView;
    ImageView iconView;
    View.OnClickListener clickListener;

    public SaveDialog(Context context, String message, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.message = message;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insp_save_dialog);

        messageView = findViewById(R.id.insp_msg);
        iconView = findViewById(R.id.insp_save_imageview);
        messageView.setText(message);
        Button button = findViewById(R.id.btn);
        // Only the supplied listener runs on click; nothing here dismisses the dialog.
        button.setOnClickListener(clickListener);

    }
}
