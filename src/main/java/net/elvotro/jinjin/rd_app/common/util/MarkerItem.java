/*
 * Holds the data for one map marker: an alert type, a latitude and longitude, and four free-form
 * strings, each readable and replaceable through its getter and setter.
 */
package net.elvotro.jinjin.rd_app.common.util;

/**
 * marker 용 model입니다.
 */
public class MarkerItem {
	private String mAlertType = "";
	/**
	 * Coordinates are stored as given; nothing checks their range.
	 */
	private double mLat = 0.0; //위도
	private double mLon = 0.0; //경도
	private String mType = "";
	private String mSpeed = "";
	private String mBand = "";
	private String mNote = "";
	
	/**
	 * Every field is overwritten here, so the empty-string and 0.0 defaults above are never seen
	 * through this constructor; a null argument is stored as null.
	 */
	public MarkerItem(String mAlertType, double mLat, double mLon, String mType, String mSpeed, String mBand, String mNote) {
		super();
		this.mAlertType = mAlertType;
		this.mLat = mLat;
		this.mLon = mLon;
		this.mType = mType;
		this.mSpeed = mSpeed;
		this.mBand = mBand;
		this.mNote = mNote;
	}

	public double getLat() {
		return mLat;
	}

	public void setLat(double mLat) {
		this.mLat = mLat;
	}

	public double getLon() {
		return mLon;
	}

	public void setLon(double mLon) {
		this.mLon = mLon;
	}

	public String getAlertType() {
		return mAlertType;
	}

	public void setAlertType(String mAlertType) {
		this.mAlertType = mAlertType;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getSpeed() {
		return mSpeed;
	}

	public void setSpeed(String mSpeed) {
		this.mSpeed = mSpeed;
	}

	public String getBand() {
		return mBand;
	}

	public void setBand(String mBand) {
		this.mBand = mBand;
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String mNote) {
		this.mNote = mNote;
	}
}
