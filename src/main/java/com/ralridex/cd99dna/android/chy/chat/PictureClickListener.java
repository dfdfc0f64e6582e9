/*
 * Toggles one picture's selection when tapped. It either removes the full path from
 * PictureAdapter.selectedPictures and restores the plain look, or, if the list still has room,
 * adds the path and dims the image with a translucent black filter. folderPath, maxSelectCount and
 * context are read from the adapter at click time.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

class PictureClickListener implements View.OnClickListener {
    final PictureAdapter adapter;
    final String picturePath;
    final ImageView selectedMark;
    final ImageView pictureView;

    PictureClickListener(PictureAdapter adapter, String picturePath, ImageView selectedMark,
                         ImageView pictureView) {
        this.adapter = adapter;
        this.picturePath = picturePath;
        this.selectedMark = selectedMark;
        this.pictureView = pictureView;
    }

    @Override
    public void onClick(View v) {
        // The key must be built exactly as in PictureAdapter.bindView, folderPath + "/" + item, or
        // selections will not match.
        if (PictureAdapter.selectedPictures.contains(adapter.folderPath + "/" + picturePath)) {
            PictureAdapter.selectedPictures.remove(adapter.folderPath + "/" + picturePath);
            selectedMark.setImageResource(R.drawable.picture_unselected);
            pictureView.setColorFilter(null);
        } else {
            // 判断是否超出最多选择张数
            if (PictureAdapter.selectedPictures.size() >= adapter.maxSelectCount) {
                Toast.makeText(adapter.context, "最多选择" + adapter.maxSelectCount + "张照片",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            PictureAdapter.selectedPictures.add(adapter.folderPath + "/" + picturePath);
            selectedMark.setImageResource(R.drawable.pictures_selected);
            // The same filter colour as in PictureAdapter.bindView, so a selected cell looks the
            // same whether it was marked here or on rebind.
            pictureView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
