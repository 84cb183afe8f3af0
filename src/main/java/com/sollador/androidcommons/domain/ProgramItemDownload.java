/*
 * Holds the ids, file name, title and date strings for one download, and can be passed between
 * Android components as a Parcelable. writeToParcel and CREATOR must handle the six fields in the
 * same order, because a Parcel is read back by position.
 */
package com.sollador.androidcommons.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable to pass around information to be used to 
 * perform downloads.. just a basic Java Bean with a couple of
 * convenience methods. 
 *
 */
public class ProgramItemDownload implements Parcelable {

	private String programID;
	private String mediaItemID;
	private String filename;
	private String title;
	private String startDate;
	private String endDate;
	
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getFilename() {
		return filename;
	}

	public String getMediaItemID() {
		return mediaItemID;
	}

	public String getProgramID() {
		return programID;
	}

	public String getTitle() {
		return title;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setMediaItemID(String mediaItemID) {
		this.mediaItemID = mediaItemID;
	}

	public void setProgramID(String programID) {
		this.programID = programID;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Builds the URL by plain concatenation: domain D, media item m1 and program p7 give
	 * D/download/m1/p7. Ids are not encoded, and a null id appears as the text "null".
	 */
	public String getDownloadURL(String GCM_DOMAIN) {
		return GCM_DOMAIN + "/download/"+mediaItemID+"/"+programID;
	}
	
	/**
	 * Rebuilds a download with the no-arg constructor, reading fields in the order writeToParcel
	 * writes them: programID, title, mediaItemID, filename, startDate, endDate.
	 */
	public static final Creator<ProgramItemDownload> CREATOR = new Creator<ProgramItemDownload>() {

        @Override
        public ProgramItemDownload createFromParcel(Parcel parcel) {
                ProgramItemDownload download = new ProgramItemDownload();
                download.programID = parcel.readString();
                download.title = parcel.readString();
                download.mediaItemID = parcel.readString();
                download.filename = parcel.readString();
                download.startDate = parcel.readString();
                download.endDate = parcel.readString();
                return download;
        }

        @Override
        public ProgramItemDownload[] newArray(int size) {
                return new ProgramItemDownload[size];
        }

	};
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(programID);
		dest.writeString(title);
		dest.writeString(mediaItemID);
		dest.writeString(filename);
		dest.writeString(startDate);
		dest.writeString(endDate);
	}
}
