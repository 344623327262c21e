package ultron.vidmte.tubemate.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields in a
 * response do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadFormatResponse implements Parcelable {

	private String				quality;

	private String				note;

	private long				size;

	private int					height;

	private int					width;

	private String				extension;

	private String				label;

	private int					duration;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the extension
	 */
	public final String getExtension() {
		return extension;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * Not serialized by Jackson. Pixel size wins when width and height are both positive, so 1280
	 * and 720 give "1280x720". Otherwise a three-character quality gets "p" appended, so "480"
	 * becomes "480p". Any other quality, including null, gives "unknown".
	 */
	@JsonIgnore
	public final String getResolution() {
		if (width > 0 && height > 0) {
			return width + "x" + height;
		} else if (quality != null && quality.length() == 3) {
			return quality + "p";
		} else {
			return "unknown";
		}
	}

	/**
	 * @return the size
	 */
	public final long getSize() {
		return size;
	}

	/**
	 * @param pHeight
	 *            the height to set
	 */
	public final void setHeight(int pHeight) {
		this.height = pHeight;
	}

	public final void setDuration(int pDuration) {
		this.duration = pDuration;
	}

	/**
	 * @param pExtension
	 *            the extension to set
	 */
	public final void setExtension(String pExtension) {
		// Only "unknown_video" is replaced with "mp4". Every other value, including null, is
		// stored unchanged.
		if (pExtension != null && pExtension.equals("unknown_video")) {
			this.extension = "mp4";
		} else {
			this.extension = pExtension;
		}
	}

	/**
	 * @param pNote
	 *            the note to set
	 */
	public final void setNote(String pNote) {
		this.note = pNote;
	}

	/**
	 * @param pQuality
	 *            the quality to set
	 */
	public final void setQuality(String pQuality) {
		this.quality = pQuality;
	}

	/**
	 * @param pSize
	 *            the size to set
	 */
	public final void setSize(long pSize) {
		this.size = pSize;
	}

	/**
	 * @param pWidth
	 *            the width to set
	 */
	public final void setWidth(int pWidth) {
		this.width = pWidth;
	}

	/**
	 * The parcel layout is quality, note, size, height, width, extension, label, in that order and
	 * with these types. Any reader must follow it exactly.
	 */
	@Override
	public void writeToParcel(Parcel pParcel, int pFlags) {
		pParcel.writeString(this.quality);
		pParcel.writeString(this.note);
		pParcel.writeLong(this.size);
		pParcel.writeInt(this.height);
		pParcel.writeInt(this.width);
		pParcel.writeString(this.extension);
		pParcel.writeString(this.label);
	}
}
