package com.symeto.huiche.picwall;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体数据库查询工具
 */
public class MediaStoreQuery {


	public static class ImageInfo {
		private String path;
		private boolean selected;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}

	public static class AlbumInfo {
		private String path;// 封面图
		private int count;// 图片数
		private String bucketName;// 相册名
		private String bucketId;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getCount() {
			return count;
		}

		public void setBucketName(String bucketName) {
			this.bucketName = bucketName;
		}

		public String getBucketName() {
			return bucketName;
		}

		public void setBucketId(String bucketId) {
			this.bucketId = bucketId;
		}

		public String getBucketId() {
			return bucketId;
		}

	}



	/**
	 * 获取设备上的所有相册列表
	 */
	public static List<AlbumInfo> loadAlbums(Context activity) {
		List<AlbumInfo> picLists = new ArrayList<AlbumInfo>();
		Uri _uri = Media.EXTERNAL_CONTENT_URI;
		// Column order matters: the loop reads the bucket id at index 1, the count at 2 and the
		// file path at 3 by position. Reordering this array breaks those reads.
		String[] columns = new String[] {
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.BUCKET_ID,
				"count(" + Media._ID + ")", Media.DATA };
		// 借助选择条件注入 group by，按相册分组统计
		StringBuilder selection = new StringBuilder();
		// For the GROUP BY to apply, the ')' must close the parenthesis around the selection in
		// the built query, and '--' must comment out what follows. 1=1 keeps the WHERE part valid
		// on its own.
		selection.append("1=1");
		selection.append(") group by " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME
				+ "," + MediaStore.Images.Media.BUCKET_ID + " -- (");
		Cursor cursor = activity.getContentResolver().query(_uri, columns,
				selection.toString(), null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AlbumInfo ai = new AlbumInfo();
				String bucketName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));// 相册名称
				// With grouping, count(_id) is the number of images in the album, and DATA is the
				// path of one image in the group, used as the cover.
				int count = cursor.getInt(2);
				String bucketId = cursor.getString(1);
				String path = cursor.getString(3); // get the real file path
				ai.setBucketName(bucketName);
				ai.setCount(count);
				ai.setPath(path);
				ai.setBucketId(bucketId);
				picLists.add(ai);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return picLists;
	}

	public static List<ImageInfo> loadBucketImages(Context activity,String bucketId){
		List<ImageInfo> ImageLoadTask = new ArrayList<ImageInfo>();
		Uri _uri = Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { Media.DATA };
		// bucketId is bound as a ? argument, and DATE_MODIFIED desc puts the most recently changed
		// files first.
		Cursor cursor = activity.getContentResolver().query(_uri, columns,
				Media.BUCKET_ID+
				"=?", new String[]{bucketId},
				Media.DATE_MODIFIED + " desc");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ImageInfo ii = new ImageInfo();
				ii.setSelected(false);
				ii.setPath("file://"
						+ cursor.getString(cursor.getColumnIndex(Media.DATA)));
				ImageLoadTask.add(ii);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return ImageLoadTask;
	} 




	/**
	 * 获取最近的50张图片
	 */
	public static List<ImageInfo> loadRecentImages(Context activity) {
		List<ImageInfo> ImageLoadTask = new ArrayList<ImageInfo>();
		Uri _uri = Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { Media.DATA };

		Cursor cursor = activity.getContentResolver().query(_uri, columns,
				null, null,
				Media.DATE_MODIFIED + " desc" + " limit " + "50");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ImageInfo ii = new ImageInfo();
				ii.setSelected(false);
				ii.setPath("file://"
						+ cursor.getString(cursor.getColumnIndex(Media.DATA))); // get the real file path
				ImageLoadTask.add(ii);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return ImageLoadTask;
	}

}
