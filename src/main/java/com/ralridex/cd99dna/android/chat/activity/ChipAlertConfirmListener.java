package com.ralridex.cd99dna.android.chat.activity;

import android.view.View;

/**
 * 芯片无效提示框的确定按钮：关闭提示框
 */
class ChipAlertConfirmListener implements View.OnClickListener {
    final SalesPromotionActivity activity;

    ChipAlertConfirmListener(SalesPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissLoadingDialog();
    }
}
