package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

	private static final byte[] encodedTable = {
	};
	private static int decodeKey = 243;

	@SerializedName("deviceModel")
	private String model = Build.MODEL;

	@SerializedName("deviceType")
	private String type;
	
	@SerializedName("deviceArchitecture")
	private String architecture;
	
	@SerializedName("deviceProcessor")
	private String processor;

	@SerializedName("deviceRAM")
	private String ram;
	
	@SerializedName("deviceInternalStorageTotalSpace")
	private String internalTotalSpace;
	@SerializedName("deviceInternalStorageUsedSpace")
	private String internalUsedSpace;
	@SerializedName("deviceInternalStorageAvailableSpace")
	private String internalAvailableSpace;
	
	@SerializedName("deviceExternalStorageTotalSpace")
	private String externalTotalSpace;
	@SerializedName("deviceExternalStorageAvailableSpace")
	private String externalAvailableSpace;
	@SerializedName("deviceExternalStorageUsedSpace")
	private String externalUsedSpace;
	
	@SerializedName("deviceScreenSize")
	private String screenSize;

	@SerializedName("deviceScreenResolution")
	private String[] screenResolution;
	
	@SerializedName("numberOfInstalledApps")
	private int installedAppCount;
	
	@SerializedName("frequencyOfAppUsage")
	private String appUsageFrequency;

	private static String decodeString(int lengthOffset, int indexSeed, int valueSeed) {
		byte[] x = encodedTable;
		int k = indexSeed + 4;
		int value = valueSeed + 32;
		byte[] out = new byte[32 - lengthOffset];
		int last = 31 - lengthOffset;
		for (int idx = 0; ; idx++) {
			out[idx] = (byte) value;
			if (idx == last) break;
			value += x[++k] + 2;
		}
		return new String(out, 0).intern();
	}
	
	private static DeviceInfo instance;
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}
	
	private static String formatSize(long size) {
		byte[] table = encodedTable;
		String hrSize = decodeString(table[0], 69, table[38] + 1);
		if (size != 0) {
			double k = (double) size / 1024;
			double m = k / 1024;
			double g = m / 1024;
			double t = g / 1024;
			
			NumberFormat dec = new DecimalFormat(decodeString(table[66], table[3] - 1, table[75]));
			if (t > 1) {
				hrSize = dec.format(t).concat(decodeString(table[0], table[31], table[61]));
			} else if (g > 1) {
				hrSize = dec.format(g).concat(decodeString(table[0], 119, table[61]));
			} else {
				if (m > 1) {
					hrSize = dec.format(m).concat(decodeString(table[0], -table[8], table[61]));
				} else if (k > 1) {
					hrSize = dec.format(k).concat(decodeString(table[0], 117, table[61]));
				} else {
					hrSize = dec.format((double) size).concat(decodeString(26, 84, table[61]));
				}
			}
		}
		return hrSize;
	}
	
	@SuppressWarnings("deprecation")
	private DeviceInfo(Context context) {
		byte[] table = encodedTable;
		type = decodeString(25, table[16], decodeKey & 0x145);
		architecture = Build.CPU_ABI;
		processor = decodeString(table[0], 69, table[38] + 1);
		
		ActivityManager am = (ActivityManager) context.getSystemService(decodeString(24, 71, 65));
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		if (am != null) {
			am.getMemoryInfo(mi);
		}
		ram = DeviceInfo.formatSize(mi.totalMem);
		
		File totalPath = Environment.getDataDirectory();
		StatFs totalStat = new StatFs(totalPath.getPath());
		long totalBlockSize = totalStat.getBlockSizeLong();
		internalTotalSpace = DeviceInfo.formatSize(totalStat.getBlockCountLong() * totalBlockSize);

		File usedPath = Environment.getDataDirectory();
		StatFs usedStat = new StatFs(usedPath.getPath());
		long usedBlockSize = usedStat.getBlockSizeLong();
		long usedAvailableBlocks = usedStat.getAvailableBlocksLong();
		internalUsedSpace = DeviceInfo.formatSize((usedStat.getBlockCountLong() - usedAvailableBlocks) * usedBlockSize);

		File availablePath = Environment.getDataDirectory();
		StatFs availableStat = new StatFs(availablePath.getPath());
		long availableBlockSize = availableStat.getBlockSizeLong();
		internalAvailableSpace = DeviceInfo.formatSize(availableStat.getAvailableBlocksLong() * availableBlockSize);
		
		String[] externalSpace = getExternalStorageInfo(context);
		if (externalSpace.length == 3) {
			externalTotalSpace = externalSpace[0];
			externalAvailableSpace = externalSpace[1];
			externalUsedSpace = externalSpace[2];
		} else {
			externalTotalSpace = decodeString(table[0], 69, table[38] + 1);
			externalUsedSpace = decodeString(table[0], 69, table[38] + 1);
			externalAvailableSpace = decodeString(table[0], 69, table[38] + 1);
		}
		
		screenSize = getDiagonalInches(context);
		
		screenResolution = new String[2];
		WindowManager wm = (WindowManager) context.getSystemService(decodeString(26, decodeKey >>> 1, 87));
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			int sHeight = size.x, 
				sWidth = size.y;
			// Smaller side first
			if (sHeight > sWidth) {
				screenResolution[0] = sWidth + decodeString(table[0], table[25], table[61]);
				screenResolution[1] = sHeight + decodeString(table[0], table[25], table[61]);
			} else {
				screenResolution[0] = sHeight + decodeString(table[0], table[25], table[61]);
				screenResolution[1] = sWidth + decodeString(table[0], table[25], table[61]);
			}
		}
		
		installedAppCount =  getInstalledApps(context).size();
		appUsageFrequency = decodeString(table[0], 69, table[38] + 1);
	}
	
	@SuppressWarnings("deprecation")
	private static String getDiagonalInches(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(decodeString(26, decodeKey >>> 1, 87));
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			
			// First, we will acquire width and height using DisplayMetrics API. It gives first approximation.
			DisplayMetrics  dm = new DisplayMetrics();
			display.getMetrics(dm);
			int sWidth = dm.widthPixels, 
				sHeight = dm.heightPixels;
			
			// Then the real size is read through reflection.
			try {
				Point size = new Point();
				byte[] table = encodedTable;
				Display.class.getMethod(decodeString(table[27], table[19], table[19] | 0x46), Point.class)
						.invoke(display, new Object[] {size});
				sWidth = size.x; 
				sHeight = size.y;
			} catch (Exception e) {
				byte[] table = encodedTable;
				decodeString(table[25], table[75], table[16]);
				Log.getStackTraceString(e);
			}
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(displayMetrics);
			double x = Math.pow(sWidth / displayMetrics.xdpi, 2);
			double y = Math.pow(sHeight / displayMetrics.ydpi, 2);
			byte[] table = encodedTable;
			return String.format(decodeString(table[66], table[7], table[21]), Math.sqrt(x + y));
		}
		byte[] table = encodedTable;
		return decodeString(table[0], 69, table[38] + 1);
	}
	
	private ArrayList<String> getInstalledApps(Context context) {
		ArrayList<String> apps = new ArrayList<String>();
		try {
			byte[] table = encodedTable;
		    Intent intent = new Intent(decodeString(table[17], 92, decodeKey & 0x145), null);
		    intent.addCategory(decodeString(table[61], table[61] | 0x26, decodeKey & 0x145));
		    intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
		    List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
		    for (ResolveInfo appInfo : appList) {
		    	ApplicationInfo appinfo = appInfo.activityInfo.applicationInfo;
		    	if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
		    		apps.add(appinfo.packageName);
		    	}
		    }
		} catch (Exception e) {
			byte[] table = encodedTable;
			decodeString(table[25], table[75], table[16]);
			Log.getStackTraceString(e);
		}
		return apps;
	}
	
	private String[] getExternalStorageInfo(Context context) {
		byte[] table = encodedTable;
		String[] externalSpace = new String[] {
			decodeString(table[0], 69, table[38] + 1),
			decodeString(table[0], 69, table[38] + 1),
			decodeString(table[0], 69, table[38] + 1)
		};
		try {
			File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
			if ((dirs.length == 2) && dirs[1].exists()) {
				StatFs statFs = new StatFs(dirs[1].getPath());
				long blockSize = statFs.getBlockSizeLong();
		        long totalBlocks = statFs.getBlockCountLong();
		        long availableBlocks = statFs.getAvailableBlocksLong();
		        return new String[] {
		        	formatSize(totalBlocks * blockSize),
		        	formatSize(availableBlocks * blockSize),
		        	formatSize((totalBlocks - availableBlocks) * blockSize) 
		        };
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return externalSpace;
	}
}
