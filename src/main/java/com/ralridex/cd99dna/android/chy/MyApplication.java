/*
 * Holds process-wide state for the app. onCreate captures the application context and the
 * notification manager into static fields and initialises the badge helper, and the static
 * accessors lazily create one shared Volley request queue and one bitmap cache. Activities
 * register themselves in a static list so that exitApp can finish them all, clear notifications
 * and end the process. The static fields are set only once onCreate has run, so getAppContext
 * returns null before that.
 */
package com.ralridex.cd99dna.android.chy;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralridex.cd99dna.android.chy.util.BitmapMemoryCache;
import com.ralridex.cd99dna.android.chy.util.BadgeUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分享基础类，其中包括分享全局对象，方法
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; null until the Application object has been created.
     */
    private static Context appContext = null;
    public static NotificationManager notificationManager;
    public static String cacheKey;

    public static RequestQueue requestQueue = null;
    public static BitmapMemoryCache dataManager = null; // 缓存

    public static List<Notification> notifications = new LinkedList<Notification>();
    public static List<Integer> notificationIds = new ArrayList<Integer>();
    public static int pageSize = 1;
    public static int retryCount = 0;
    public static String lastError = null;
    public static int maxThreads = 1;
    private static List<Activity> activityStack = new LinkedList<Activity>();
    private String userToken;
    private String userId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // 获取通知管理器
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Called after notificationManager is assigned, with this application passed as the
        // context.
        BadgeUtil.init("com.ralridex.cd99dna.android.chy",
                "com.ralridex.cd99dna.android.chat.activity.DNAMainEntry", this);

    }

    /**
     * Returns null if called before onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public String getUserToken() {
        return this.userToken;
    }

    public String getAppUserId() {
        return this.userId;
    }

    /**
     * The lock is taken only while the queue is still null, and the inner check stops two threads
     * that both saw null from each creating a queue. The context passed on the first call is the
     * one Volley uses; contexts passed later are ignored.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (MyApplication.class) {
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(context);
            }
        }
        return requestQueue;
    }

    /**
     * Created lazily on first call, without the lock that getRequestQueue uses.
     */
    public static BitmapMemoryCache getDataManager() {
        if (dataManager == null)
            dataManager = new BitmapMemoryCache();
        return dataManager;
    }

    /**
     * Window features must be requested before the activity's content view is set, so this has to
     * be called early in the activity's onCreate.
     */
    public static void hideTitleBar(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 增加到到界面堆栈中
     *
     * @param activity
     */
    public static void registerActivity(Activity activity) {
        // Activities that are already finishing are dropped here, so exitApp finishes every
        // registered activity that is still open.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity registered = activityStack.get(i);
            if (registered == null || registered.isFinishing())
                activityStack.remove(i);
        }
        // The new activity goes at the end, after stale entries are pruned. Registering the same
        // activity twice keeps both entries.
        activityStack.add(activity);
    }

    /**
     * 结束退出程序
     */
    public static void exitApp() {
        // The loop is inside a try so that an exception while finishing one activity still reaches
        // the finally block.
        try {
            for (Activity activity : activityStack) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Guarded because exitApp may run before onCreate has assigned the manager.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            // Runs in finally, so the process exits even if finishing the activities threw.
            System.exit(0);
        }
    }

}
