/*
 * Holds one stored row with an icon, background and text colors, a url, a type and a name. Each
 * field is mapped by its DBColumn annotation to the column of that name, and is read and written
 * through plain getters and setters with no checks or defaults.
 */
package ultron.vidmte.tubemate.database.model;

import com.brivotra.mysdk.database.model.BaseModel;
import com.brivotra.mysdk.database.model.annotation.DBColumn;

public class SiteModel extends BaseModel {

	@DBColumn(name = "icon")
	private String	icon;

	/**
	 * The colors are kept as strings, and nothing here parses or checks their format.
	 */
	@DBColumn(name = "bg_color")
	private String	bg_color;

	@DBColumn(name = "text_color")
	private String	text_color;

	@DBColumn(name = "url")
	private String	url;

	@DBColumn(name = "type")
	private String	type;

	@DBColumn(name = "name")
	private String	name;


	public String getBg_color() {
		return bg_color;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getText_color() {
		return text_color;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}


	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
