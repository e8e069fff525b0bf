package com.xw.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentInfo implements Parcelable {
	public long id;
	public long parentId;
	public String content = "";
	public String createTime;
	public String time;
	public User user = new User();
	public ArrayList replies = new ArrayList();

	public static class User {
		public String name;
		public String avatar;
	}

	public CommentInfo() {
	}

	private CommentInfo(Parcel in) {
		id = in.readLong();
		parentId = in.readLong();
		content = in.readString();
		createTime = in.readString();
		time = in.readString();
		user.name = in.readString();
		user.avatar = in.readString();
		in.readTypedList(replies, CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(parentId);
		out.writeString(content);
		out.writeString(createTime);
		out.writeString(time);
		out.writeString(user.name);
		out.writeString(user.avatar);
		out.writeTypedList(replies);
	}

	public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
		public CommentInfo createFromParcel(Parcel in) {
			return new CommentInfo(in);
		}

		public CommentInfo[] newArray(int size) {
			return new CommentInfo[size];
		}
	};
}
