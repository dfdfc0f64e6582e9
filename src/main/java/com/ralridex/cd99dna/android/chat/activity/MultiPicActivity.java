/*
 * Picture picker that scans external storage for image folders, shows one folder's pictures in a
 * grid, and returns RESULT_OK when the user uploads. onCreate sets up NFC dispatch, reads the
 * Intent, binds views and starts ImageFolderScanner on executor behind a progress dialog. It also
 * makes the bottom bar open a folder popup. Choosing a folder in the popup calls onFolderSelected,
 * which rebuilds the grid adapter for that folder. The selection lives in the static
 * PictureAdapter.selectedPictures, which onClick checks before finishing.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.entity.ImageFloder;
import com.ralridex.cd99dna.android.chy.util.FolderPopupWindow;

import app.nfc.NfcActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MultiPicActivity extends MyBaseActivity implements
        View.OnClickListener,  FolderPopupWindow.FolderSelectListener {

    private ImageView backView;
    private TextView titleView;
    private Button uploadButton;
    private GridView gridView;

    private String loadUrl;
    private String chatId;
    /**
     * Selection limit passed to every PictureAdapter. readIntent sets it, using 6 for a missing,
     * empty or zero extra.
     */
    private int maxPicCount;


    private NfcActivityHelper nfcHelper;
    private boolean nfcEnabled;


    private PictureAdapter imageAdapter;

    // 显示图片总数
    private TextView countView;
    RelativeLayout bottomLayout;

    // 文件路径
    File currentDir;
    /**
     * Shown by showPictures as the total count. onFolderSelected does not update it and shows the
     * folder's own count instead.
     */
    int picCount = 0;

    HashSet<String> seenPaths = new HashSet<String>();
    List<ImageFloder> folders = new ArrayList<ImageFloder>();
    ProgressDialog loadingDialog;
    private int screenHeight;
    FolderPopupWindow folderPopup;
    private TextView dirView;
    int selectedCount;
    Handler handler = new MultiPicHandler(this);
    private List<String> fileNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面布局设置
        setContentView(R.layout.activity_mulitipic);

        initNfc();
        readIntent();
        // 控件引用,事件绑定
        bindViews();

        scanImages();

        bindBottomBar();
    }

    /**
     * Shows a toast when no folder was found; else lists the pictures of currentDir through
     * ImageFileFilter, as onFolderSelected does.
     */
    final void showPictures() {
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), "没扫到任何图片", Toast.LENGTH_SHORT).show();

            return;
        }
        // The file order from list() is unspecified, and the list is reversed in place.
        // Arrays.asList allows this because it only forbids changes of size.
        fileNames = Arrays.asList(currentDir.list(new ImageFileFilter(this)));
        Collections.reverse(fileNames);
        imageAdapter = new PictureAdapter(getApplicationContext(), fileNames,
                R.layout.grid_item, currentDir.getAbsolutePath(), maxPicCount);
        gridView.setAdapter(imageAdapter);
        countView.setText(picCount + "张");
    }

    final void initFolderPopup() {
        // Popup height is 70% of screenHeight, truncated: 1920 gives 1344. screenHeight must
        // already be set by readIntent.
        folderPopup = new FolderPopupWindow(LayoutParams.MATCH_PARENT,
                (int) (screenHeight * 0.7), folders, LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.list_dir, null));
        folderPopup.setOnDismissListener(new MultiPicDismissListener(this));
        folderPopup.setFolderSelectListener(this);
    }

    private void scanImages() {

        // Without mounted storage, no dialog is shown and no scan starts, so currentDir stays
        // null.
        if (!Environment.getExternalStorageState().equals(

                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示进度条
        loadingDialog = ProgressDialog.show(this, null, "正在加载...");

        // 扫描图片是一个比较耗时的操作，需要新启动一个线程来进行。
        executor.execute(new ImageFolderScanner(this));
    }

    private void readIntent() {

        // Screen height is read here for initFolderPopup.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        loadUrl = getIntent().getStringExtra("mLoadUrl");

        chatId = getIntent().getStringExtra("Chat");

        String temp;

        // MaxPic arrives as a string. A missing or empty value gives 6, "0" gives 6 and "9" gives
        // 9. Text that is not an integer throws NumberFormatException.
        if (TextUtils.isEmpty(getIntent().getStringExtra("MaxPic"))){
            temp="6";
        }else {
            temp = getIntent().getStringExtra("MaxPic");
            if (Integer.valueOf(getIntent().getStringExtra("MaxPic"))==0){
                temp="6";
            }
        }

        maxPicCount =Integer.valueOf(temp);

    }

    private void bindViews() {

        backView = findViewById(R.id.topview_iv_return);
        titleView = findViewById(R.id.topview_tv_title);
        uploadButton = findViewById(R.id.topview_btn_upload);

        // 设置标头的内容
        backView.setOnClickListener(new MultiPicFinishClickListener(this));
        uploadButton.setOnClickListener(this);

        gridView = findViewById(R.id.id_gridView);
        dirView = findViewById(R.id.id_choose_dir);
        countView = findViewById(R.id.id_total_count);
        bottomLayout = findViewById(R.id.id_bottom_ly);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topview_btn_upload:
                // The selection is kept in the static PictureAdapter.selectedPictures and is not
                // put in the result Intent. chatId decides whether the result Intent names
                // ChatDetailActivity, or SalesPromotionActivity with loadUrl.
                if (PictureAdapter.selectedPictures.size() > 0) {
                    if (!TextUtils.isEmpty(chatId)){
                        Intent toChatDetailIntent=new Intent(this,ChatDetailActivity.class);
                        setResult(RESULT_OK,toChatDetailIntent);
                        finish();

                    }else {
                        Intent it = new Intent(this, SalesPromotionActivity.class);
                        it.putExtra("mLoadUrl", loadUrl);
                        setResult(RESULT_OK, it);
                        finish();
                    }
                } else {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The result of setupForegroundDispatch decides whether onResume and onPause touch NFC
     * dispatch. When setup fails, a toast asks the user to turn NFC on.
     */
    private void initNfc() {
        // NFC
        nfcHelper = new NfcActivityHelper(this);
        nfcEnabled = nfcHelper.setupForegroundDispatch();

        if (!nfcEnabled) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Android allows NFC foreground dispatch only while the activity is in the foreground,
        // hence the start here and the stop in onPause.
        if (nfcEnabled) {
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }


    private void bindBottomBar() {
        // Clicks anywhere on the bottom bar go to PopupShowClickListener.
        bottomLayout.setOnClickListener(new PopupShowClickListener(this));
    }

    /**
     * Lists files the same way showPictures does, but shows folder.getCount() and the folder's
     * name, then dismisses the popup.
     */
    @Override
    public void onFolderSelected(ImageFloder folder) {
        currentDir = new File(folder.getDir());
        fileNames = Arrays.asList(currentDir
                .list(new ImageFileFilter(this)));
        Collections.reverse(fileNames);
        imageAdapter = new PictureAdapter(getApplicationContext(),
                fileNames, R.layout.grid_item,
                currentDir.getAbsolutePath(),maxPicCount);
        gridView.setAdapter(imageAdapter);
        countView.setText(folder.getCount() + "张");
        dirView.setText(folder.getName());
        folderPopup.dismiss();
    }

}
