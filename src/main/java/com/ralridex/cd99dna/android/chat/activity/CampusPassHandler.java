/*
 * Turns card-reading results into UI feedback for CampusPassActivity, running on the looper of the
 * thread that created the handler. Every handled code first dismisses the progress dialog and
 * clears isReadingCard, so another read can start. Codes 0 and 2 then show short error toasts.
 * Code 1 unpacks an ActionResult from msg.obj, plays its sound, and then opens a web page, shows a
 * toast or shows a dialog, chosen by the action type.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.entity.ActionResult;

class CampusPassHandler extends Handler {

    /**
     * Activity whose dialog, flag, sound and start methods every branch uses; the handler holds a
     * strong reference to it.
     */
    final CampusPassActivity activity;



    CampusPassHandler(CampusPassActivity pActivity) {

        this.activity = pActivity;

    }



    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {



            case 0 :

                activity.dismissProgressDialog();

                activity.isReadingCard = false;

                Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();

                break;

            case 1 :

                activity.dismissProgressDialog();

                activity.isReadingCard = false;

                // For code 1, msg.obj must be an ActionResult or this cast throws
                // ClassCastException. An action type other than "0", "1" or "2" plays no sound and
                // shows nothing, although the dialog and the flag have already been reset.
                ActionResult result = (ActionResult) msg.obj;

                // 网页

                if ("0".equals(result.getActionType())) {



                    activity.playSound(result.getMusicType());

                    Intent intent = new Intent(activity, WebforCampusActivity.class);

                    // In the web case the action message is passed on as the page address under
                    // the "mGetURL" extra.
                    intent.putExtra("mGetURL", result.getActionMessage());

                    activity.startActivity(intent);



                }

                // tip类型，显示resulttype

                else if ("1".equals(result.getActionType())) {



                    activity.playSound(result.getMusicType());

                    Toast.makeText(activity, result.getResultMessage(), Toast.LENGTH_LONG).show();

                }

                // dialog类型，显示dialog

                else if ("2".equals(result.getActionType())) {



                    activity.playSound(result.getMusicType());



                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    // In dialog mode the result message becomes the title and the action message
                    // the body, while the web case uses the action message as the address.
                    builder.setTitle(result.getResultMessage());

                    builder.setMessage(result.getActionMessage());

                    // 设置确定按钮

                    builder.setPositiveButton("确定", new DismissClickListener(this));



                    AlertDialog dialog = builder.create();

                    dialog.show();



                }

                break;

            case 2 :

                activity.dismissProgressDialog();

                activity.isReadingCard = false;

                Toast.makeText(activity, "返回出错", Toast.LENGTH_SHORT).show();

                break;

            // Unknown codes are ignored and leave the progress dialog and isReadingCard untouched.
            default :

                break;

        }



    }

}
