package ultron.vidmte.tubemate.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.brivotra.mysdk.database.model.BaseModel;
import com.brivotra.mysdk.database.model.annotation.DBColumn;

import java.io.File;

/**
 * Stored video row that can also move between Android components as a Parcelable. The DBColumn
 * names and the parcel layout are separate contracts, so changing one does not update the other.
 */
// Parcelable's getStability() is no stored field; the backup written with it must read back.
@JsonIgnoreProperties({"stability"})
public class VideoModel extends BaseModel implements Parcelable {

	@DBColumn(name = "youtube_video_id")
	private String								youtubeVideoId;

	@DBColumn(name = "desc")
	private String								desc;

	@DBColumn(name = "video_url")
	private String								videoUrl;

	@DBColumn(name = "download_code")
	private String								downloadCode;

	@DBColumn(name = "format_name")
	private String								formatName;

	@DBColumn(name = "format_resolution")
	private String								formatResolution;

	@DBColumn(name = "title")
	private String								title;

	@DBColumn(name = "thumbnail")
	private String								thumbnailURL;

	@DBColumn(name = "location")
	private String								location;

	@DBColumn(name = "file_name")
	private String								fileName;

	@DBColumn(name = "length")
	private float								length;

	@DBColumn(name = "length_text")
	private String								lengthText;

	@DBColumn(name = "duration")
	private String								duration;

	@DBColumn(name = "file_size")
	private long								fileSize;

	@DBColumn(name = "status")
	private int									status;

	@DBColumn(name = "new_status")
	private int									newStatus;

	@DBColumn(name = "url_streaming")
	private String								urlStreaming;

	/**
	 * Android finds this public static final CREATOR by name to rebuild a VideoModel from a
	 * Parcel. It must keep this exact name and modifiers.
	 */
	public static final Parcelable.Creator<VideoModel>	CREATOR	= new Parcelable.Creator<VideoModel>() {
																	@Override
																	public final VideoModel createFromParcel(Parcel parcel) {
																		return new VideoModel(parcel);
																	}

																	@Override
																	public final VideoModel[] newArray(int size) {
																		return new VideoModel[size];
																	}
																};

	/**
	 * Public no-argument constructor. The Parcel constructor is package-private, so this is the
	 * only constructor visible outside the package.
	 */
	public VideoModel() {
	}

	/**
	 * Reads fields in exactly the order and with the same types that writeToParcel writes them.
	 * Adding, removing or moving a field in one place without the other shifts every later value.
	 * id is inherited and always comes first.
	 */
	VideoModel(Parcel pParcel) {
		this.id = pParcel.readLong();
		this.youtubeVideoId = pParcel.readString();
		this.videoUrl = pParcel.readString();
		this.downloadCode = pParcel.readString();
		this.formatName = pParcel.readString();
		this.formatResolution = pParcel.readString();
		this.title = pParcel.readString();
		this.desc = pParcel.readString();
		this.duration = pParcel.readString();
		this.thumbnailURL = pParcel.readString();
		this.fileSize = pParcel.readLong();
		// fileSize is a long and length a float. Reading either with a different type, such as
		// readInt, misaligns every field after it.
		this.length = pParcel.readFloat();
		this.lengthText = pParcel.readString();
		this.location = pParcel.readString();
		this.status = pParcel.readInt();
		this.newStatus = pParcel.readInt();
		this.urlStreaming = pParcel.readString();
		this.fileName = pParcel.readString();
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the downloadCode
	 */
	public String getDownloadCode() {
		return downloadCode;
	}

	/**
	 * @return the duration
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Derived from location and fileName and kept out of Jackson output. For example,
	 * "/sdcard/Video" and "a.mp4" give "/sdcard/Video/a.mp4". A trailing separator on location is
	 * not trimmed, and string concatenation turns a null part into the text null.
	 */
	@JsonIgnore
	public String getFilePath() {
		return this.location + File.separator + this.fileName;
	}

	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @return the formatName
	 */
	public String getFormatName() {
		return formatName;
	}

	/**
	 * @return the formatResolution
	 */
	public String getFormatResolution() {
		return formatResolution;
	}

	/**
	 * @return the length
	 */
	public float getLength() {
		return length;
	}

	/**
	 * @return the lengthText
	 */
	public String getLengthText() {
		return lengthText;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the newStatus
	 */
	public int getNewStatus() {
		return newStatus;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the thumbnailURL
	 */
	public String getThumbnailURL() {
		return thumbnailURL;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the urlStreaming
	 */
	public String getUrlStreaming() {
		return urlStreaming;
	}

	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @return the youtubeVideoId
	 */
	public String getYoutubeVideoId() {
		return youtubeVideoId;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param downloadCode
	 *            the downloadCode to set
	 */
	public void setDownloadCode(String downloadCode) {
		this.downloadCode = downloadCode;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @param formatName
	 *            the formatName to set
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	/**
	 * @param formatResolution
	 *            the formatResolution to set
	 */
	public void setFormatResolution(String formatResolution) {
		this.formatResolution = formatResolution;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(float length) {
		this.length = length;
	}

	/**
	 * @param lengthText
	 *            the lengthText to set
	 */
	public void setLengthText(String lengthText) {
		this.lengthText = lengthText;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @param newStatus
	 *            the newStatus to set
	 */
	public void setNewStatus(int newStatus) {
		this.newStatus = newStatus;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @param thumbnailURL
	 *            the thumbnailURL to set
	 */
	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param urlStreaming
	 *            the urlStreaming to set
	 */
	public void setUrlStreaming(String urlStreaming) {
		this.urlStreaming = urlStreaming;
	}

	/**
	 * @param videoUrl
	 *            the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * @param youtubeVideoId
	 *            the youtubeVideoId to set
	 */
	public void setYoutubeVideoId(String youtubeVideoId) {
		this.youtubeVideoId = youtubeVideoId;
	}

	/**
	 * This write order is the parcel format and must match the Parcel constructor field by field,
	 * starting with the inherited id.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(this.id);
		parcel.writeString(this.youtubeVideoId);
		parcel.writeString(this.videoUrl);
		parcel.writeString(this.downloadCode);
		parcel.writeString(this.formatName);
		parcel.writeString(this.formatResolution);
		parcel.writeString(this.title);
		parcel.writeString(this.desc);
		parcel.writeString(this.duration);
		parcel.writeString(this.thumbnailURL);
		parcel.writeLong(this.fileSize);
		parcel.writeFloat(this.length);
		parcel.writeString(this.lengthText);
		parcel.writeString(this.location);
		parcel.writeInt(this.status);
		parcel.writeInt(this.newStatus);
		parcel.writeString(this.urlStreaming);
		parcel.writeString(this.fileName);
	}
}
