/*
 * Builds share intents for text or for files under a directory, keeps only the target apps that
 * getTargetPriority accepts, and opens the system chooser with them. Each accepted ResolveInfo
 * becomes a LabeledIntent bound to that exact activity and is filled again by setTextExtras or
 * setFileExtras with its package set. The first labeled intent becomes the chooser's main target
 * and the rest go into EXTRA_INITIAL_INTENTS. The order shown is therefore the order the package
 * manager returned; the priority number only decides whether a target is kept. When nothing
 * qualifies, no activity is started.
 */
package com.ixbero.fileshare.bluetooth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ixbero.fileshare.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareUtil {

	/**
	 * Maps a package name to a number by case-insensitive substring tests taken in order, the
	 * first hit winning. A null name gives 10 and a name matching no fragment gives 20, which both
	 * share methods reject. For example, a package containing "android.mms" gives 0, which
	 * shareText keeps but shareFilesWithChooser drops because it needs a value above 0.
	 */
	private static int getTargetPriority(String packageName)
	{
		int priority = 10;
		if(packageName != null)
		{
			if(packageName.toLowerCase().contains("android.mms"))
				priority = 0;
			else if(packageName.toLowerCase().contains("tencent.mm"))
				priority = 1;
			else if(packageName.toLowerCase().contains("tencent.mobileqq"))
				priority = 2;
			else if(packageName.toLowerCase().contains("tencent.wblog"))
				priority = 3;
			else if(packageName.toLowerCase().contains("tencent.mm"))
				priority = 4;
			else if(packageName.toLowerCase().contains("sina.weibo"))
				priority = 5;
			else if(packageName.toLowerCase().contains("im.yixin"))
				priority = 6;
			else if(packageName.toLowerCase().contains("twitter"))
				priority = 7;
			else if(packageName.toLowerCase().contains("android.gm"))
				priority = 8;
			else if(packageName.toLowerCase().contains("facebook"))
				priority = 9;
			else if(packageName.toLowerCase().contains("fetion"))
				priority = 10;
			else if(packageName.toLowerCase().contains("alibaba.mobileim"))
				priority = 11;
			else {
				priority = 20;
			}
		}
		return priority;
	}

	private static void setFileExtras(Intent intent,File rootDirectory, String[] files, String  packageName){


		String generalType = null;
		String fileType;
		intent.setType("image/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(packageName != null && packageName.length() > 0){
			intent.setPackage(packageName);
		}
		int fileCount = files.length;
		if (fileCount == 1) {
			File mFile = new File(rootDirectory, files[0]);

			String extension = MimeTypeMap.getFileExtensionFromUrl(files[0]);
			if (extension != null && !extension.equals(files[0])) {
				fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension);
			} else {
				fileType = null;
			}
			// An unknown type keeps the default "image/*".
			if (fileType != null) {
				intent.setType(fileType);
			}
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
		} else {
			ArrayList<Uri> fileList = new ArrayList<Uri>();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			for (int i = 0; i < fileCount; i++) {
				fileList.add(Uri.fromFile(new File(rootDirectory, files[i])));

				String extension = MimeTypeMap.getFileExtensionFromUrl(files[i]);
				if (extension != null && !extension.equals(files[i])) {
					fileType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
					if (fileType != null) {
						int indexSlash = fileType.indexOf("/");
						if (indexSlash > 0) {
							fileType = fileType.substring(0, indexSlash);
						}
						String wildcardType = fileType + "/*";
						if (generalType != null) {
							// Differing kinds share as any type.
							if (!generalType.contains(fileType)) {
								wildcardType = "*/*";
							}else {
								wildcardType = generalType;
							}
						}
						generalType = wildcardType;
					}
				}
			}
			if (generalType != null){
				Log.e("ShareToUtil", "type="+generalType);
				intent.setType(generalType);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					fileList);
		}
	}

	/**
	 * Sets the text body plus a fixed subject and title; with a null or empty packageName, any
	 * matching app may handle it.
	 */
	private static void setTextExtras(Intent intent, String text, String packageName){
		intent.setType("text/plain");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(packageName != null && packageName.length() > 0){
			intent.setPackage(packageName);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, "来自快传文件");
		intent.putExtra(Intent.EXTRA_TITLE, "来自快传文件");
	}

	public static void shareText(String text,Activity activity){
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		PackageManager pm = activity.getPackageManager();
		// The smsto: URI with a fixed number makes ACTION_SENDTO resolve to messaging apps. Only
		// the first handler whose package contains "android.mms" is added, and because it is added
		// first it becomes the chooser's main target.
		Uri smsUri = Uri.parse("smsto:" + "10000000000");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
		setTextExtras(intent, text, null);
		List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		if(!resInfos.isEmpty()){
			System.out.println("Have package");

			for(ResolveInfo resInfo : resInfos){
				String packageName = resInfo.activityInfo.packageName;
				Log.i("Package Name1", packageName);
				if(packageName.toLowerCase().contains("android.mms")){
					LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon);
					labeledIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
					labeledIntent.setClassName(packageName, resInfo.activityInfo.name);
					labeledIntent.setAction(Intent.ACTION_SENDTO);
					setTextExtras(labeledIntent, text, packageName);
					intentList.add(labeledIntent);
					break;
				}
			}
		}

		// A fresh ACTION_SEND intent replaces the SENDTO one, so the query lists general text
		// handlers; each with priority below 20 is added after the messaging entry.
		intent = new Intent(Intent.ACTION_SEND);
		setTextExtras(intent, text, null);
		resInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		if(!resInfos.isEmpty()){
			System.out.println("Have package");

			for(ResolveInfo resInfo : resInfos){
				String packageName = resInfo.activityInfo.packageName;
				Log.i("Package Name", packageName);
				if(getTargetPriority(packageName) < 20){
					LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon);
					labeledIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
					labeledIntent.setClassName(packageName, resInfo.activityInfo.name);
					labeledIntent.setAction(Intent.ACTION_SEND);
					setTextExtras(labeledIntent, text, packageName);
					intentList.add(labeledIntent);
				}
			}

		}

		if(!intentList.isEmpty()){
			System.out.println("Have Intent");
			// remove(0) takes the first labeled intent out of the list so it is not repeated among
			// the extra initial intents.
			Intent chooserIntent = Intent.createChooser(intentList.remove(0), activity.getResources().getString(R.string.share_chooser_text));

			LabeledIntent[] extraIntents = new LabeledIntent[intentList.size()];

			int i = 0;
			for(LabeledIntent labeledIntent : intentList){
				extraIntents[i++] = labeledIntent;
			}

			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
			activity.startActivity(chooserIntent);
		}else {
			Log.e("ShareToUtil", "Do not Have Intent");
		}



	}

	public static boolean shareFilesWithChooser(File rootDirectory, String[] files,Activity activity) {
		// Rejects a null or non-directory root and a null or empty file list before any query is
		// made.
		if(rootDirectory == null || !rootDirectory.isDirectory() || files == null || files.length == 0){
			return false;
		}
		PackageManager pm = activity.getPackageManager();
		Intent intent = new Intent();
		setFileExtras(intent, rootDirectory, files,null);
		// The query runs on the intent built with no package, so it lists every activity accepting
		// this action and type.
		List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		if(!resInfos.isEmpty()){
			System.out.println("Have package");
			for(ResolveInfo resInfo : resInfos){
				String packageName = resInfo.activityInfo.packageName;
				Log.i("Package Name", packageName);
				Log.i("Activity Name", resInfo.activityInfo.name);
				int priority = getTargetPriority(packageName);
				// Keeps priorities 1 to 19, which excludes both the "android.mms" match (0) and
				// any unlisted package (20).
				if(priority < 20 && priority > 0){
					LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon);
					labeledIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
					labeledIntent.setClassName(packageName, resInfo.activityInfo.name);
					setFileExtras(labeledIntent, rootDirectory, files,packageName);
					intentList.add(labeledIntent);
				}
			}
		}

		if(!intentList.isEmpty()){
			System.out.println("Have Intent");
			Intent chooserIntent = Intent.createChooser(intentList.remove(0), activity.getResources().getString(R.string.share_chooser_file));
			LabeledIntent[] extraIntents = new LabeledIntent[intentList.size()];

			int i = 0;
			for(LabeledIntent labeledIntent : intentList){
				extraIntents[i++] = labeledIntent;
			}

			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
			activity.startActivity(chooserIntent);
			// True only when a chooser was started; false also covers the case where apps exist
			// but none pass the priority filter.
			return true;
		}else{
			System.out.println("Do not Have Intent");
		}
		return false;
	}

}
