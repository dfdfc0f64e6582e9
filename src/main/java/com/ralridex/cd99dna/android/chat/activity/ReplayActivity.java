/*
 * Lists one user's stored conversations and lets the user pick a recipient to reply to the item
 * passed in the launching intent. The recipient comes either from that list or from a new-chat
 * screen. At startup, initUrls reads the intent extras, opens the database and loads the
 * conversation rows, and only then does loadSettings bind the list adapter to them. Choosing a
 * recipient fills the shared toUser fields and opens a reply dialog, whose send button stores the
 * typed text and hands a ChatMessageSendTask to the scheduler. loadVoiceSetting posts the text to
 * the chat service and, on success, records it in both local message tables, reporting failures
 * through handler10.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.adapter.ReplayListAdapter;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.entity.SendMessageR1;
import com.ralridex.cd99dna.android.chy.net.HttpClient2;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplayActivity extends MyIdentifyActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Text typed in the dialog, captured when send is tapped and read later by loadVoiceSetting;
	 * an empty value makes that method send nothing.
	 */
	private String replyText;
	String userId;
	public static String EXTRA_USER_ID = "userid";

	public static String EXTRA_ITEM_TYPE = "item_type";

	public static String EXTRA_ITEM_CONTENT = "item_content";

	public static String EXTRA_TO_USER_NAME = "tousername";
	public static String EXTRA_TO_USER_IMG = "touserimg";
	public static String EXTRA_TO_USER_ID = "touserid";
	/**
	 * Kind of item being replied to: 1 text, 2 image, 3 video, as the dialog's switch treats them;
	 * 0 when the extra is absent.
	 */
	int itemType;
	/**
	 * Holds the text for type 1, otherwise the image or video location given to the thumbnail
	 * loader or the frame extractor.
	 */
	String itemContent;
	/**
	 * Conversation rows loaded once at startup, newest first; this is both the adapter's data and
	 * the list onItemClick indexes by position.
	 */
	List<GetChatMessages.RowsBean> chatMessages;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_replay );
		initUrls( );
		loadSettings( );
	}

	/**
	 * Kept open for the activity's life and reused by loadVoiceSetting for its insert and update.
	 */
	SQLiteDatabase database;

	private void initUrls( )
	{
		userId = getIntent( ).getStringExtra( EXTRA_USER_ID );
		itemType = getIntent( ).getIntExtra( EXTRA_ITEM_TYPE, 0 );
		itemContent = getIntent( ).getStringExtra( EXTRA_ITEM_CONTENT );
		Logger.debug( "type : " + itemType );
		Logger.debug( "content : " + itemContent );
		DatabaseHelper databaseHelper = new DatabaseHelper( this );
		database = databaseHelper.getWritableDatabase( );
		String[] whereArgs = { userId };
		// A null projection fetches every column; ordering by CreateTime descending puts the
		// latest conversation at position 0.
		Cursor query = database.query( "chatmessages", null, "UserId=?",
				whereArgs, null, null, "CreateTime desc" );
		Logger.debug( "db size : " + query.getCount( ) );
		chatMessages = new ArrayList<GetChatMessages.RowsBean>( );
		// Each row is copied into a bean field by field, with columns looked up by name, so the
		// table's column order does not matter.
		while( query.moveToNext( ) )
		{
			GetChatMessages.RowsBean bean = new GetChatMessages.RowsBean( );
			int index = query.getColumnIndex( "UserId" );
			bean.setUserId( query.getString( index ) );
			bean.setToUserId( query.getString( query
					.getColumnIndex( "ToUserId" ) ) );
			bean.setUserName( query.getString( query
					.getColumnIndex( "UserName" ) ) );
			bean.setImgUrl( query.getString( query.getColumnIndex( "ImgUrl" ) ) );
			bean.setContent( query.getString( query.getColumnIndex( "Content" ) ) );
			bean.setType( query.getInt( query.getColumnIndex( "Type" ) ) );
			bean.setCreateTime( query.getString( query
					.getColumnIndex( "CreateTime" ) ) );
			bean.setMsgType( query.getInt( query.getColumnIndex( "MsgType" ) ) );
			bean.setResponseUrl( query.getString( query
					.getColumnIndex( "ResponseUrl" ) ) );
			bean.setIsShow( query.getString( query.getColumnIndex( "isShow" ) ) );
			bean.setMessageCount( query.getInt( query
					.getColumnIndex( "MessageCount" ) ) );
			chatMessages.add( bean );
		}
		// Closed once all rows are copied; the beans hold plain values, not the cursor.
		query.close( );
	}

	private void loadSettings( )
	{

		findViewById( R.id.replay_iv_back ).setOnClickListener( this );
		findViewById( R.id.replay_create_tv_newchat ).setOnClickListener( this );
		ListView listView = findViewById( R.id.replay_listview );
		// The adapter gets the same list instance that onItemClick reads, so list positions match
		// bean indexes.
		listView.setAdapter( new ReplayListAdapter( this, chatMessages ) );
		listView.setOnItemClickListener( this );
	}

	@Override
	public void resolveTagIntent( Intent intent, Activity activity )
	{

	}

	@Override
	public void onClick( View v )
	{
		Intent intent;
		switch( v.getId( ) )
		{
			case R.id.replay_iv_back :
				finish( );
				break;
			case R.id.replay_create_tv_newchat :
				intent = new Intent( this, CreateNewChatActivity.class );
				intent.putExtra( CreateNewChatActivity.EXTRA_USER_ID_KEY, userId );
				// Request code 101 is what onActivityResult matches to read the chosen recipient.
				startActivityForResult( intent, 101 );
				break;
			case R.id.replay_btn_cancel :
				replyDialog.dismiss( );
				break;
			case R.id.replay_btn_send :
				// Reads from the EditText of the most recently built dialog, since initNetwork
				// replaces it each time.
				replyText = replyEditText.getText( ).toString( );
				replyDialog.dismiss( );
				// Only image and video items show the uploading toast; text items go straight to
				// the send task.
				switch( itemType )
				{
					// image or video
					case 2 :
					case 3 :
						ToastUtil.show( this, "上传中" );
						break;
					default :
						break;
				}
				Scheduler.getExecutor( ).execute(
						new ChatMessageSendTask( this ) );
				break;
			default :
				break;
		}
	}

	/**
	 * Checked by loadVoiceSetting before sending: null or a return code of 1 lets the send
	 * proceed, and it is reset to null after each attempt.
	 */
	SendMessageR1 sendResult;

	/**
	 * Created with the activity, so it is bound to the thread that constructed it; results from
	 * the send path are posted through it for display.
	 */
	Handler handler10 = new Handler( );

	/**
	 * Sends replyText as a text message (Type 1, MsgType 1, no files) with a timestamped key
	 * derived from userId. It blocks on the HTTP post and reaches the UI only through handler10.
	 */
	final void loadVoiceSetting( )
	{
		if( sendResult == null || sendResult.getRtnCode( ).equals( "1" ) )
		{
			if( TextUtils.isEmpty( replyText ) )
				;
			else
			{
				Map<String, String> map2 = new HashMap<String, String>( );
				map2.put( "UserId", userId );
				map2.put( "ToUserId", toUserId );
				map2.put( "Text", replyText );
				map2.put( "Type", "1" );
				map2.put( "Files", null );
				map2.put( "Key", DesUtil.encryptWithTimestamp( userId ) );
				map2.put( "MsgType", "1" );
				String result = null;
				try
				{
					result = HttpClient2.post(
							"https://m.chatservice.example/ChatManage/SendMessageR1",
							map2, null );
					SendMessageR1 response = new com.google.gson.Gson( ).fromJson( result,
							SendMessageR1.class );
					// Gson returns null for an empty body; throwing here routes that case to the
					// same network-error task as a failed request.
					if( response == null ) throw new IOException( "empty response" );
					if( response.getRtnCode( ).equals( "1" ) )
					{
						// 添加到单次消息列表
						String createTime = response.getObj( )
								.getDatetime( );
						// One row per sent message goes into chatmessageslist, with the sender's
						// own name and avatar taken from saved preferences.
						ContentValues cv = new ContentValues( );
						cv.put( "UserId", userId );
						cv.put( "ToUserId", toUserId );
						cv.put( "UserName", SharedPrefsUtil.getValue( this,
								"UserName", "" ).toString( ) );
						cv.put( "ImgUrl", SharedPrefsUtil.getValue( this,
								"ImgUrl", "" ).toString( ) );
						cv.put( "Content", replyText );
						cv.put( "Type", 1 + "" );
						cv.put( "CreateTime", createTime );
						cv.put( "MsgType", 1 + "" );
						cv.put( "ResponseUrl", "" );
						cv.put( "isComing", 1 + "" );
						cv.put( "ItemType", 2 + "" );
						cv.put( "MessageId", response.getObj( ).getId( ) );
						database.insert( "chatmessageslist", null, cv );
						// 更新多次消息列表
						ContentValues cv2 = new ContentValues( );
						cv2.put( "UserId", userId );
						cv2.put( "ToUserId", toUserId );
						cv2.put( "UserName", toUserName );
						cv2.put( "ImgUrl", toUserImg );
						cv2.put( "Content", replyText );
						cv2.put( "Type", 3 + "" );
						cv2.put( "CreateTime", createTime );
						cv2.put( "MsgType", 1 + "" );
						cv2.put( "ResponseUrl", "" );
						cv2.put( "isShow", 1 + "" );
						cv2.put( "MessageCount", 0 );
						cv2.put( "MessageId", response.getObj( ).getId( ) );
						String[] whereArgs2 = { userId, toUserId };
						// Update-then-insert keeps a single summary row per UserId and ToUserId
						// pair: an existing conversation is overwritten, and a new recipient gets
						// a fresh row.
						int updated = database.update( "chatmessages", cv2,
								"UserId=? and ToUserId=?", whereArgs2 );
						if( updated == 0 )
							database.insert( "chatmessages", null, cv2 );
					}
					else
					{
						// A parsed reply with any other return code is posted through handler10
						// for display.
						handler10.post( new ShowReplayResultTask( this,
								response ) );
					}
				}
				catch( IOException | com.google.gson.JsonParseException e )
				{
					e.printStackTrace( );
					handler10.post( new ShowReplayNetErrorTask( this ) );
				}
				finally
				{
					// Runs after success and after caught errors alike, so every attempt leaves
					// sendResult null.
					sendResult = null;
				}
			}
		}
	}

	String toUserName;
	String toUserImg;
	String toUserId;

	@Override
	protected void onActivityResult( int requestCode, int resultCode,
			Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		switch( requestCode )
		{
			case 101 :
				if( resultCode == RESULT_OK )
				{
					// Recipient details come back under the EXTRA_TO_USER_* keys; a cancelled
					// result leaves the previous recipient unchanged and opens no dialog.
					toUserId = data.getStringExtra( EXTRA_TO_USER_ID );
					toUserName = data.getStringExtra( EXTRA_TO_USER_NAME );
					toUserImg = data.getStringExtra( EXTRA_TO_USER_IMG );
					initNetwork( );
				}
				break;

			default :
				break;
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position,
			long id )
	{
		// The row's UserName and ImgUrl are taken as the recipient's, matching what
		// loadVoiceSetting writes to the summary row.
		GetChatMessages.RowsBean bean = chatMessages.get( position );
		toUserId = bean.getToUserId( );
		toUserName = bean.getUserName( );
		toUserImg = bean.getImgUrl( );
		initNetwork( );
	}

	/**
	 * Builds a new reply dialog on each call, replacing replyDialog and replyEditText, so the send
	 * and cancel buttons act on the latest one. It previews the item according to itemType.
	 */
	@SuppressWarnings("deprecation")
	private void initNetwork( )
	{
		replyDialog = new Dialog( this, R.style.chatdetail_more_dialog );
		LayoutInflater from = LayoutInflater.from( this );
		View inflate = from.inflate( R.layout.replay_dialog, null, false );
		TextView name_tv = (TextView) inflate
				.findViewById( R.id.replay_tv_name );
		TextView content = (TextView) inflate
				.findViewById( R.id.replay_content );
		replyEditText = inflate.findViewById( R.id.replay_edittext );
		ImageView imageview = (ImageView) inflate
				.findViewById( R.id.replay_image );
		ImageView iv_img = (ImageView) inflate
				.findViewById( R.id.replay_iv_img );
		ImageView iv_video = (ImageView) inflate
				.findViewById( R.id.replay_iv_video );
		RelativeLayout container = (RelativeLayout) inflate
				.findViewById( R.id.replay_container_video );
		Button btn_cancel = inflate.findViewById( R.id.replay_btn_cancel );
		Button btn_send = inflate.findViewById( R.id.replay_btn_send );
		btn_send.setOnClickListener( this );
		btn_cancel.setOnClickListener( this );
		name_tv.setText( toUserName );
		// Loads the avatar through its thumbnail URL form, showing the default picture until it
		// arrives.
		Glide.with( this )
				.load( UrlParamUtil.insertThumbSegment( toUserImg ) )
				.placeholder( R.drawable.pic_default ).crossFade( )
				.into( imageview );
		switch( itemType )
		{
			// text
			case 1 :
				content.setVisibility( android.view.View.VISIBLE );
				container.setVisibility( android.view.View.GONE );
				iv_img.setVisibility( android.view.View.GONE );
				content.setText( itemContent );
				break;
			// image
			case 2 :
				content.setVisibility( android.view.View.GONE );
				container.setVisibility( android.view.View.GONE );
				iv_img.setVisibility( android.view.View.VISIBLE );
				Glide.with( this )
						.load( UrlParamUtil.insertThumbSegment( itemContent ) )
						.placeholder( R.drawable.pic_default ).crossFade( )
						.into( iv_img );
				break;
			// video
			case 3 :
				container.setVisibility( android.view.View.VISIBLE );
				content.setVisibility( android.view.View.GONE );
				iv_img.setVisibility( android.view.View.GONE );
				iv_video.setImageBitmap( BitmapUtil
						.getVideoFrame( itemContent ) );
				break;
			// Any other itemType leaves the preview views as the layout defines them.
			default :
				break;
		}
		Point point = new Point( );
		getWindowManager( ).getDefaultDisplay( ).getSize( point );
		int width = point.x;
		// Minimum width is 85% of the screen: a 1080-pixel-wide display gives 918 pixels.
		inflate.setMinimumWidth( (int) ( width * 0.85 ) );
		replyDialog.setContentView( inflate );
		// Not cancelable, so the back key and outside taps leave it open; only the cancel and send
		// buttons dismiss it.
		replyDialog.setCancelable( false );
		replyDialog.show( );
	}

	private EditText replyEditText;

	private Dialog replyDialog;
}
