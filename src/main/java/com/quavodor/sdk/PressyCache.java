/*
 * Key-value cache stored as one serialized Hashtable in the private file named cache. Each get,
 * put and remove first checks freshness by comparing the file's modification time with the boot
 * time, and recreates the file empty when it is stale. Every call then reads the whole table from
 * disk, and put and remove write the whole table back.
 */
package com.quavodor.sdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Simple cache utility. Not synchronized.
 * All items automatically expire after reboot
 */
final class PressyCache 
{
	/*
	 * Get value from cache. If this was first access after reboot, we will clean
	 * out old cache file first
	 */
	public static Object get(Context context, String key)
	{		
		// Stays null when the key is absent, the file is empty, or any step throws.
		Object value = null;
		
		try
		{
			if(false == isCacheFresh(context))
			{	
				clearCacheFile(context);
			}
			
			Hashtable<String, Serializable> cache = readCache(context);
			if(null != cache)
			{
				value = cache.get(key);
			}
		}
		catch(Exception ex)
		{
			Log.e("Pressy", "Error getting value from cache (" + key + ")", ex);
		}
		
		return value;
	}
	
	/*
	 * Add value to cache. If this was first access after reboot, we will clean
	 * out old cache file first
	 */
	public static void put(Context context, String key, Serializable value)
	{
		try
		{
			if(false == isCacheFresh(context))
			{	
				clearCacheFile(context);
			}
			
			Hashtable<String, Serializable> cache = readCache(context);
			
			// Hashtable rejects a null key or value with NullPointerException, which the catch
			// below logs, leaving the value unstored.
			cache.put(key, value);
			
			// The whole table is rewritten on each put, so cost grows with the number of entries.
			save(context, cache);
		}
		catch(Exception ex)
		{
			Log.e("Pressy", "Error setting cache value (" + key + ", " + value + ")", ex);
		}
	}
	
	private static void save(Context context, Hashtable<String, Serializable> cache) throws IOException
	{
		FileOutputStream fos = context.openFileOutput("cache", Context.MODE_PRIVATE);
		ObjectOutputStream os = new ObjectOutputStream(fos);
		os.writeObject(cache);
		// Closing the object stream also closes the underlying file stream.
		os.close();
	}
	
	private static boolean isCacheFresh(Context context)
	{
		boolean res = false;
		
		File cacheFile = context.getFileStreamPath("cache");
		if(null != cacheFile && true == cacheFile.exists())
		{
			// Boot time is derived as wall time minus time since boot: with a wall time of
			// 1,000,000 ms and an elapsed time of 200,000 ms, boot was at 800,000, so a file
			// modified at 850,000 is fresh and one modified at 700,000 is stale.
			long bootUpTime = SystemClock.elapsedRealtime();
			long currentTime = System.currentTimeMillis();
			long bootTime = currentTime - bootUpTime; 
			
			if(cacheFile.lastModified() >= bootTime)
			{
				res = true;
			}
		}
		
		return res;
	}
	
	private static void clearCacheFile(Context context) throws IOException
	{
		File cacheFile = context.getFileStreamPath("cache");
		try
		{
			cacheFile.delete();
		}
		catch(Exception ex) {}
		
		// Creates an empty file with a current modification time, so the next freshness check
		// passes and readCache hits end of file and returns an empty table.
		cacheFile.createNewFile();
	}
	
	public static void remove(Context context, String key)
	{
		try 
		{
			if(false == isCacheFresh(context))
			{	
				clearCacheFile(context);
			}
			
			// Removing a key that is not present leaves the table unchanged, but the table is
			// still saved.
			Hashtable<String, Serializable> cache = readCache(context);
			cache.remove(key);
			
			save(context, cache);
		} 
		catch (Exception ex) 
		{
			Log.e("Pressy", "Error removing value from cache (" + key + ")", ex);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static Hashtable<String, Serializable> readCache(Context context) throws IOException, ClassNotFoundException
	{
		// Starts as an empty table, which is what the method returns when the file is missing or
		// empty.
		Hashtable<String, Serializable> cache = new Hashtable<String, Serializable>();
		FileInputStream fis = null;
		
		try
		{
			if(true == context.getFileStreamPath("cache").exists())
			{
				fis = context.openFileInput("cache");
				ObjectInputStream ois = new ObjectInputStream(fis);
				// Unchecked cast: the file must hold a Hashtable written by save, or a
				// ClassCastException reaches the caller's catch.
				cache = (Hashtable<String, Serializable>) ois.readObject();
				ois.close();
			}
		}
		catch(EOFException ex) 
		{
			//File is empty use new object (no op)
		}
		catch(FileNotFoundException ex)
		{
			//File does not exist this is OK (no op)
		}
		finally
		{
			if(null != fis)
			{
				fis.close();
			}
		}
		
		return cache;
	}
}
