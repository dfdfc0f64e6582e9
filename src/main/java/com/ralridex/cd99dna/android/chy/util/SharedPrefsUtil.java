/*
 * Typed key-value storage in the private preferences file share_data. putValue picks the editor
 * method from the value's runtime type and saves through EditorCommitter, and getValue picks the
 * getter from the type of the default.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SharedPreferences封装成查找键值对数据的工具类
 */
@SuppressLint("CommitPrefEdits")
public class SharedPrefsUtil {
	//共享数据文件名
	private static final String FILENAME = "share_data";
	
	/**
	 * 将键值对保存到相同文件名的共享数据中
	 */
	public static void putValue(Context context,String key,Object value) {
		SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if(value instanceof String){
			edit.putString(key, (String)value);
		}else if(value instanceof Integer){
			edit.putInt(key, (Integer) value);
		}else if(value instanceof Boolean){
			edit.putBoolean(key, (Boolean)value);
		}else if(value instanceof Float){
			edit.putFloat(key, (Float)value);
		}else if(value instanceof Long){
			edit.putLong(key, (Long) value);
		}else{
			// Types other than the five handled ones are stored as their toString text, e.g. a
			// Double 3.5 becomes the string "3.5"; a null value throws NullPointerException here.
			edit.putString(key,value.toString());
		}
		EditorCommitter.applyOrCommit(edit);
	}
	
	/**
	 * 将key对应的值在共享的数据中找出来，根据默认值的类型调用SharedPrefrences工具提供的相关方法来操作
	 */
	public static Object getValue(Context context, String key,Object defaultValue ) {
		SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		Object value = null;
		// Reading needs a default of the stored type; a Double default, or a null one, matches no
		// branch and returns null.
		if(defaultValue instanceof String){
			value = sp.getString(key, (String)defaultValue);
		}else if(defaultValue instanceof Integer){
			value = sp.getInt(key, (Integer)defaultValue);
		}else if(defaultValue instanceof Boolean){
			value = sp.getBoolean(key, (Boolean)defaultValue);
		}else if(defaultValue instanceof Float){
			value = sp.getFloat(key, (Float)defaultValue);
		}else if(defaultValue instanceof Long){
			value = sp.getLong(key, (Long)defaultValue);
		}
		return value;
	}
	/**
	 * 提交Editor：优先通过反射调用apply()，不可用时调用commit()
	 *
	 */
	private static class EditorCommitter{

		/**
		 * Looked up once when the class loads; null means apply is not available.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod(){
			try{
				Class cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			}catch(NoSuchMethodException unused){
				//没有apply()，使用commit()
			}
			return null;
		}
		/**
		 * 存在apply()方法时调用apply()方法；
		 * 否则调用commit()方法
		 */
		public static void applyOrCommit(SharedPreferences.Editor editor){
			// apply saves without blocking the caller; any reflection failure falls through to the
			// synchronous commit.
			if(applyMethod!=null){
				try{
					applyMethod.invoke(editor);
					return;
				}catch(IllegalArgumentException unused){
					//失败！找commit()
				}catch(IllegalAccessException unused){
					//失败！找commit()
				}catch(InvocationTargetException unused){
									//失败！找commit()
				}
			}
			editor.commit();
		}
	}
}
