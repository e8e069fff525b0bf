package com.xw.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfoItem implements Parcelable {
	public long id;
	public long appId;
	public int type;
	public int source;
	public int shareType;
	public int shareTarget;
	public int action;
	public int position;
	public int stars;
	public int versionCode;
	public String name = "";
	public String appName = "";
	public String packageName = "";
	public String downloadUrl = "";
	public String siteUrl = "";
	public String iconUrl;
	public String imageUrl;
	public String info;
	public String description;
	public String effectDescription;
	public String previewUrl;
	public String previewZipUrl;
	public String previewShareUrl;
	public String shareText;
	public String versionName;
	public boolean isHot;
	public boolean isNew;
	public boolean isPreview;

	public AppInfoItem() {
	}

	private AppInfoItem(Parcel in) {
		id = in.readLong();
		appId = in.readLong();
		type = in.readInt();
		source = in.readInt();
		shareType = in.readInt();
		shareTarget = in.readInt();
		action = in.readInt();
		position = in.readInt();
		stars = in.readInt();
		versionCode = in.readInt();
		name = in.readString();
		appName = in.readString();
		packageName = in.readString();
		downloadUrl = in.readString();
		siteUrl = in.readString();
		iconUrl = in.readString();
		imageUrl = in.readString();
		info = in.readString();
		description = in.readString();
		effectDescription = in.readString();
		previewUrl = in.readString();
		previewZipUrl = in.readString();
		previewShareUrl = in.readString();
		shareText = in.readString();
		versionName = in.readString();
		boolean[] flags = new boolean[3];
		in.readBooleanArray(flags);
		isHot = flags[0];
		isNew = flags[1];
		isPreview = flags[2];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(appId);
		out.writeInt(type);
		out.writeInt(source);
		out.writeInt(shareType);
		out.writeInt(shareTarget);
		out.writeInt(action);
		out.writeInt(position);
		out.writeInt(stars);
		out.writeInt(versionCode);
		out.writeString(name);
		out.writeString(appName);
		out.writeString(packageName);
		out.writeString(downloadUrl);
		out.writeString(siteUrl);
		out.writeString(iconUrl);
		out.writeString(imageUrl);
		out.writeString(info);
		out.writeString(description);
		out.writeString(effectDescription);
		out.writeString(previewUrl);
		out.writeString(previewZipUrl);
		out.writeString(previewShareUrl);
		out.writeString(shareText);
		out.writeString(versionName);
		out.writeBooleanArray(new boolean[] { isHot, isNew, isPreview });
	}

	public static final Parcelable.Creator<AppInfoItem> CREATOR = new Parcelable.Creator<AppInfoItem>() {
		public AppInfoItem createFromParcel(Parcel in) {
			return new AppInfoItem(in);
		}

		public AppInfoItem[] newArray(int size) {
			return new AppInfoItem[size];
		}
	};
}
