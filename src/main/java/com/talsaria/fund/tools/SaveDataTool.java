/*
 * Stores a list of Account objects in a private app file using Java serialization and reads it
 * back. Errors are printed and swallowed in both directions, so a failed read yields an empty
 * list.
 */
package com.talsaria.fund.tools;

import android.content.Context;

import com.talsaria.fund.location.Account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *  把账户保存到应用内部文件中
 *
 */
public class SaveDataTool {
	/** 
	 * 把对象序列化并且写入应用内部存储 
	 */  
	public static void saveFile(Context context,String name,List<Account> list){  
	    ObjectOutputStream oos = null;  
	    try {  
	        // MODE_PRIVATE replaces any existing file of that name. Account must be Serializable,
	        // or writeObject fails and the failure is only logged.
	        oos = new ObjectOutputStream(  
	        		context.openFileOutput(name,Context.MODE_PRIVATE));  
	        oos.writeObject(list);  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }finally{  
	        try{if(oos!=null)oos.close();}  
	        catch(IOException e){e.printStackTrace();}  
	    }  
	} 
		/** 
	     * 把对象序列化的文件内容读取出来 
	     **/  
	    @SuppressWarnings("unchecked")  
	    public static List<Account> getFile(Context context,String name) throws Exception{  
	    	// Returned unchanged when the file is missing or cannot be read, because those
	    	// exceptions are caught below.
	    	List<Account> list=new ArrayList<Account>();
	        ObjectInputStream ois = null;  
	        try {  
	            ois = new ObjectInputStream(  
	            		context.openFileInput(name));   
	            list = (List<Account>) ois.readObject();  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }finally{  
	            try{if(ois!=null) ois.close();}  
	            catch(IOException e){e.printStackTrace();}  
	        }  
	        return list;  
	    } 
}
