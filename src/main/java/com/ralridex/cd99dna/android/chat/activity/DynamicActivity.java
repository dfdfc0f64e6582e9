/*
 * Builds a form at runtime from a JSON description passed in the launching Intent under
 * "dynamic_json". onCreate binds the title bar and the container, then buildDynamicWidgets parses
 * a row count and a list of widget records, and for each row creates a horizontal LinearLayout
 * holding the matching widgets in array order. TextBox views are kept in widgetViews under their
 * ID, while spinners, checkboxes and buttons get listener objects built with this activity, and a
 * post button also records its URL in requestUrl. onDestroy empties the map and drops it.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.DNAWidgetsBean;
import com.ralridex.cd99dna.android.chy.util.AppContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：动态布局UI
 */
public class DynamicActivity extends MyIdentifyActivity {

    /**
     * Container from the layout that receives one horizontal row per counted row; it is set in
     * initViews, so it is null before that call.
     */
    private LinearLayout contentLayout;
    /**
     * Widget records parsed from the DNAWidgets array, kept in array order and rebuilt on each
     * buildDynamicWidgets call.
     */
    List<DNAWidgetsBean> widgets;
    // 全局变量
    Map<String, View> widgetViews = new HashMap<String, View>();
    // 控件
    private TextView titleView;
    private ImageView backButton;
    // POST请求的URL
    String requestUrl = null;
    /**
     * 当前动态控件
     */
    private DNAWidgetsBean currentWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        // Must run before buildDynamicWidgets, which adds rows to contentLayout found there.
        initViews();
        buildDynamicWidgets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放内存
        if (widgetViews != null) {
            widgetViews.clear();
            // Setting the map to null makes the null check above skip the cleanup on any later
            // call.
            widgetViews = null;
            System.gc();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new DynamicActivityCloseListener(this));
        titleView.setText("动态布局UI");

        contentLayout = findViewById(R.id.dynamic_content);

    }

    /**
     * 解析布局数据并生成控件
     */
    private void buildDynamicWidgets() {
        // 初始化数据
        Intent intent = getIntent();
        // The whole layout comes from this one string extra.
        String result = intent.getStringExtra("dynamic_json");

        Log.d("MainActivity", "dynamic dynamic_json = " + "dynamic_json");

        try {
            // Every JSON read happens before the row loop, so a missing key or wrong type throws
            // JSONException before any row is added and the container stays empty.
            JSONObject jsonObject = new JSONObject(result);
            // json解析
            String Size = jsonObject.getString("Size");
            widgets = new ArrayList<DNAWidgetsBean>();
            JSONArray widgetArray = jsonObject.getJSONArray("DNAWidgets");
            for (int i = 0; i < widgetArray.length(); i++) {
                DNAWidgetsBean widget = new DNAWidgetsBean();
                // Each record must carry all six keys, because getString throws on a missing key;
                // one incomplete record therefore aborts the whole form.
                widget.Data = widgetArray.getJSONObject(i).getString("Data");
                widget.ID = widgetArray.getJSONObject(i).getString("ID");
                widget.MethodType = widgetArray.getJSONObject(i).getString("MethodType");
                widget.MethodUrl = widgetArray.getJSONObject(i).getString("MethodUrl");
                widget.Position = widgetArray.getJSONObject(i).getString("Position");
                widget.WidgetType = widgetArray.getJSONObject(i).getString("WidgetType");
                widgets.add(widget);

            }
            // 输出宽和高
            String size[] = Size.split("[*]");
            // Size has the form rows*other. For example, "3*2" gives size[0]="3" and size[1]="2",
            // but only size[0] drives the layout and size[1] is just logged. A Size without '*'
            // leaves one element, and this line then throws ArrayIndexOutOfBoundsException, which
            // the JSONException catch does not handle.
            Log.d("MainActivity", size[0] + " - " + size[1]);
            // With "3*2", i takes 0, 1 and 2, and each row is added even if no widget lands in it.
            for (int i = 0; i < Integer.valueOf(size[0]); i++) {
                LinearLayout horizontalLayout = new LinearLayout(this);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams lpHLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // One LayoutParams object is shared by every widget in this row, so all of them
                // get weight 1 and 5 dp margins and share the row's spare width equally.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                layoutParams.leftMargin = AppContextUtil.dpToPx(5);
                layoutParams.topMargin = AppContextUtil.dpToPx(5);
                layoutParams.rightMargin = AppContextUtil.dpToPx(5);
                layoutParams.bottomMargin = AppContextUtil.dpToPx(5);

                // Every widget is checked against every row, so placement costs rows times widgets
                // checks, and order inside a row follows array order.
                for (int j = 0; j < widgets.size(); j++) {
                    // currentWidget is overwritten for each widget, which is why the listeners
                    // below are handed ID and type copied into locals.
                    currentWidget = widgets.get(j);
                    // Position is "row,column" with a 1-based row, and only the row part is used.
                    // For example, "2,1" places the widget when i is 1. A row of 0 or above
                    // size[0] never shows, and a non-numeric row throws NumberFormatException,
                    // which is not caught here.
                    int index = Integer.valueOf(widgets.get(j).Position.split("[,]")[0]);
                    if ((i + 1) == index) {
                        // Type names must match exactly, including "Lable"; any other type
                        // produces no view.
                        if (currentWidget.WidgetType.equals("Lable")) {
                            TextView textView = new TextView(this);
                            textView.setText(currentWidget.Data);
                            textView.setTextColor(Color.BLACK);
                            textView.setTextSize(16);
                            textView.setGravity(Gravity.CENTER);
                            textView.setPadding(AppContextUtil.dpToPx(10), AppContextUtil.dpToPx(10),
                                    AppContextUtil.dpToPx(10), AppContextUtil.dpToPx(10));
                            horizontalLayout.addView(textView, layoutParams);
                        } else if (currentWidget.WidgetType.equals("TextBox")) {
                            EditText editText = new EditText(this);
                            editText.setTextSize(16);
                            editText.setTextColor(Color.BLACK);
                            editText.setGravity(Gravity.CENTER);
                            editText.setPadding(AppContextUtil.dpToPx(10), AppContextUtil.dpToPx(10),
                                    AppContextUtil.dpToPx(10), AppContextUtil.dpToPx(10));
                            editText.setTag(currentWidget.WidgetType);
                            // Only TextBox views are stored, keyed by ID. A repeated ID replaces
                            // the earlier view in the map while both stay on screen.
                            widgetViews.put(currentWidget.ID, editText);
                            horizontalLayout.addView(editText, layoutParams);
                        } else if (currentWidget.WidgetType.equals("List")) {
                            // Data holds the spinner items separated by '-'. For example,
                            // "Red-Green-Blue" gives three items.
                            String arr[] = currentWidget.Data.split("[-]");
                            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arr);
                            Spinner spinner = new Spinner(this);
                            spinner.setAdapter(adapter);
                            String id = currentWidget.ID;
                            String type = currentWidget.WidgetType;
                            spinner.setOnItemSelectedListener(new DynamicSpinnerSelectListener(this,
                                    type,
                                    id));
                            horizontalLayout.addView(spinner, layoutParams);
                        } else if (currentWidget.WidgetType.equals("Checkbox")) {
                            CheckBox checkBox = new CheckBox(this);
                            checkBox.setText(currentWidget.Data);
                            checkBox.setTextColor(Color.BLACK);
                            String id = currentWidget.ID;
                            String type = currentWidget.WidgetType;
                            checkBox.setOnCheckedChangeListener(new DynamicCheckBoxListener(this,
                                    type,
                                    id));
                            horizontalLayout.addView(checkBox, layoutParams);
                        } else if (currentWidget.WidgetType.equals("Button")) {
                            layoutParams.weight = 1;
                            Button button = new Button(this);
                            button.setText(currentWidget.Data);
                            button.setTextSize(16);
                            button.setTextColor(Color.BLACK);
                            button.setPadding(AppContextUtil.dpToPx(10), AppContextUtil.dpToPx(10),
                                    AppContextUtil.dpToPx(10), AppContextUtil.dpToPx(10));
                            button.setBackgroundResource(R.drawable.button_select);
                            button.setGravity(Gravity.CENTER);
                            // Only the exact lower-case "post" selects the submit listener.
                            // requestUrl is a single field, so with several post buttons the one
                            // placed last, by row and then array order, keeps its URL.
                            if ("post".equals(currentWidget.MethodType)) {
                                requestUrl = currentWidget.MethodUrl;
                                Log.d("MainActivity", "mRequestURL = " + requestUrl);
                                button.setOnClickListener(new DynamicSubmitClickListener(this));
                            } else {
                                // Any other method type, including null, gets the back listener.
                                button.setOnClickListener(new DynamicBackClickListener(this));
                            }
                            horizontalLayout.addView(button, layoutParams);
                        }
                    }
                }
                // Added after its widgets, so rows appear top to bottom in row-number order.
                contentLayout.addView(horizontalLayout, lpHLayout);
            }

        } catch (JSONException e) {
            // The exception is only printed and the activity stays open with no rows.
            e.printStackTrace();
        }
    }
}
