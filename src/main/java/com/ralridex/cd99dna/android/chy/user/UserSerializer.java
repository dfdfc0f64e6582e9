/*
 * Writes a LoginUser with Java object serialization to a file in the app's private files directory
 * and reports success as a boolean instead of throwing.
 */
package com.ralridex.cd99dna.android.chy.user;

import android.util.Log;

import com.ralridex.cd99dna.android.chy.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 序列化登录对象
 */
public class UserSerializer {
	/**
	 * 将登录对象序列化到应用私有目录
	 * @param user 登录对象
	 * @param fileName 文件名
	 * @return 序列化成功返回true，否则返回false
	 */
    public static boolean saveUser(LoginUser user,String fileName) {
        try {
        	// The suffix is always added, so fileName "admin" gives "admin.ser". Opening the
        	// stream replaces any existing file of that name.
        	File file = new File(MyApplication.getAppContext().getFilesDir(),
        			fileName + ".ser");
        	ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream(file));
            try {
                out.writeObject(user);
            } finally {
                // Closing in finally releases the file even when writeObject throws. The exception
                // still reaches the catch below.
                out.close();
            }
            Log.v("SerializableUser", "序列化登录对象成功");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.v("SerializableUser", "序列化登录对象失败");
        }
        // This is reached only after an IOException.
        return false;
    }
}
