/*
 * Lists the children of one DNAMenuItem, passed in the Intent under the key "dna", and uses the
 * item's name as the title. onCreate reads the item and sets up the title bar. It then builds the
 * list adapter on a background thread and signals handler with an empty message once the adapter
 * is assigned. openMenu starts another activity with a chosen item under the same key.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;

public class LocalActivity extends MyBaseActivity {


    ListView  listView;


    MenuAdapter adapter;


    /**
     * Receives the message LoadMenuThread sends after the adapter is built.
     */
    private Handler handler=new LocalListHandler(this);

    private ImageView backView;
    private TextView titleView;
    private DNAMenuItem menuItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置去除标题栏
        setContentView(R.layout.activity_local);
        // menuItem is read here and must be set before initViews calls menuItem.getName().
        readExtras();

        // 设置标头的内容
        initViews();

        // 设置内容
        loadMenu();



    }

    private void loadMenu() {


        listView=findViewById(R.id.local_listView);
        // MenuAdapter is built off the main thread, and handler is the only path back once it
        // exists.
        new LoadMenuThread().start();
    }

    private void initViews() {
        titleView=this.findViewById(R.id.tv_Title);
        backView=this.findViewById(R.id.imageView_backTV);
        backView.setOnClickListener(new LocalCloseListener(this));

        titleView.setText(menuItem.getName());

    }

    private void readExtras() {
        Bundle bundle=getIntent().getExtras();
        // The extra is read as a Serializable and cast. The Intent must carry a DNAMenuItem under
        // "dna", or initViews fails on menuItem.getName().
        menuItem=(DNAMenuItem) bundle.get("dna");
    }



    class LoadMenuThread extends Thread{
        @Override
        public void run() {
            // adapter is assigned before the message is sent, so whatever handles the message
            // finds it ready.
            adapter= new MenuAdapter(LocalActivity.this, menuItem.getChild());
            handler.sendMessage(handler.obtainMessage());

        }

    }



    class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DNAMenuItem item = (DNAMenuItem) menuItem.getChild().get(position);
            // An item with an empty URL and at least one child opens the next menu level. A null
            // URL fails this test because "".equals(null) is false.
            if ("".equals(item.getURL())
                    && item.getChild().size() > 0) {//没有链接则跳转
                openMenu(item, NextMenuLocalActivity.class);
            }else if ((item.getURL() != null) && menuItem.getChild().size()==0){
                Toast.makeText(LocalActivity.this,"net",Toast.LENGTH_SHORT).show();
            }else if (item.getChild().size()>0){
                Toast.makeText(LocalActivity.this,"next",Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Puts menu under "dna", the key readExtras reads here, so the started activity can read it
     * the same way.
     */
    public void openMenu(DNAMenuItem menu,Class<?> cls) {
        Intent intent=new Intent(LocalActivity.this,cls);
        Bundle bundle=new Bundle();
        bundle.putSerializable("dna", menu);
        intent.putExtras(bundle);
        startActivity(intent);

    }

}
