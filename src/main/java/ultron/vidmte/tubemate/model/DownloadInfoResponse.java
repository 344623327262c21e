package ultron.vidmte.tubemate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Parsed from JSON with unknown properties ignored, and parcelable with its formats nested inside
 * the same parcel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadInfoResponse implements Parcelable {

	private String								videoId;

	private int									duration;

	private long								fileSize;

	private String								title;

	private String								description;

	private String								uploader;

	private String								thumbnail;

	/**
	 * Each entry is parcelled through its own writeToParcel, because writeTypedList is used when
	 * this object is written.
	 */
	private ArrayList<DownloadFormatResponse>	formats;

	private String								url;

	private String								streamUrl;

	private int									status;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @return the duration
	 */
	public final int getDuration() {
		return duration;
	}

	/**
	 * @return the fileSize
	 */
	public final long getFileSize() {
		return fileSize;
	}

	/**
	 * @return the formats
	 */
	public final ArrayList<DownloadFormatResponse> getFormats() {
		return formats;
	}

	/**
	 * @return the status
	 */
	public final int getStatus() {
		return status;
	}

	public final String getStreamUrl() {
		return streamUrl;
	}

	/**
	 * @return the thumbnail
	 */
	public final String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @return the videoId
	 */
	public final String getVideoId() {
		return videoId;
	}

	/**
	 * @param pDescription
	 *            the description to set
	 */
	public final void setDescription(String pDescription) {
		this.description = pDescription;
	}

	public final void setDuration(int pDuration) {
		this.duration = pDuration;
	}

	/**
	 * @param pFileSize
	 *            the fileSize to set
	 */
	public final void setFileSize(long pFileSize) {
		this.fileSize = pFileSize;
	}

	/**
	 * @param pFormats
	 *            the formats to set
	 */
	public final void setFormats(ArrayList<DownloadFormatResponse> pFormats) {
		this.formats = pFormats;
	}

	public final void setStreamUrl(String pStreamUrl) {
		this.streamUrl = pStreamUrl;
	}

	/**
	 * @param pTitle
	 *            the title to set
	 */
	public final void setTitle(String pTitle) {
		this.title = pTitle;
	}

	/**
	 * @param pUrl
	 *            the url to set
	 */
	public final void setUrl(String pUrl) {
		this.url = pUrl;
	}

	/**
	 * The parcel order differs from the declaration order: uploader follows url, and duration and
	 * status come last. A reader must match this sequence and these types exactly. writeTypedList
	 * accepts a null formats list, and each format's fields are written inline between thumbnail
	 * and url. Moving any line changes the layout for every later field.
	 */
	@Override
	public void writeToParcel(Parcel pParcel, int pFlags) {
		pParcel.writeString(this.videoId);
		pParcel.writeLong(this.fileSize);
		pParcel.writeString(this.title);
		pParcel.writeString(this.thumbnail);
		pParcel.writeTypedList(this.formats);
		pParcel.writeString(this.url);
		pParcel.writeString(this.uploader);
		pParcel.writeString(this.description);
		pParcel.writeString(this.streamUrl);
		pParcel.writeInt(this.duration);
		pParcel.writeInt(this.status);
	}

}
