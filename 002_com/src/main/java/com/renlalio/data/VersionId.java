/*
 * Holds a version made of major, minor, revision and build numbers plus a text suffix, built from
 * a packed 32-bit int, a byte array or a string such as "1.2.3 (4)beta". getIntValue and getBytes
 * pack the four numbers one byte each, so they round-trip only while each number stays within
 * 0–255. equals, hashCode, compareTo and compareToMinor look only at the four numbers and ignore
 * the suffix and the explicit flag. Instances are mutable through the setters.
 */
package com.renlalio.data;

import java.io.Serializable;

/** バージョン情報です。
 ** 版（メジャー），マイナー，レビジョン，ビルドの各番号と，任意の接尾辞から成ります。
 **/
public class VersionId implements Serializable, Comparable<VersionId>
{
	/** 版番号 **/
	private int major = 0;
	/** マイナー番号 **/
	private int minor = 0;
	/** レビジョン番号 **/
	private int revision = 0;
	/** ビルド番号 **/
	private int build = 0;
	/** カスタム版の接尾辞 **/
	private String suffix = "";
	/**
	 * False only when the int constructor is given false or the parsed string has fewer than four
	 * numbers. toString then drops a zero major and minor.
	 */
	private boolean explicit = true;
	
	/** バージョン情報を新規生成します **/
	public VersionId() {}
	
	/** 版，マイナー，レビジョン，およびビルドの各番号を指定し，バージョン情報を新規に生成します。
	 ** @param major 版番号
	 ** @param minor マイナー番号
	 ** @param revision レビジョン番号
	 ** @param build ビルド番号
	 **/
	public VersionId(int major, int minor, int revision, int build) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.build = build;
	}
	
	/** 32bit 整数からバージョン情報を新規生成します **/
	public VersionId(int id) {		
		this(id, true);
	}

	public VersionId(int id, boolean explicit) {		
		// For example, 0x01020304 gives 1, 2, 3 and 4.
		this.major = (id >> 24) & 0xFF;
		this.minor = (id >> 16) & 0xFF;
		this.revision = (id >> 8) & 0xFF;
		this.build = id & 0xFF;
		this.explicit = explicit;
	}
	
	/** バイト配列からバージョン情報を新規生成します **/
	public VersionId(byte[] id) {		
		this(id, 0);
	}
	
	/** バイト配列の指定位置からバージョン情報を新規生成します **/
	public VersionId(byte[] id, int iOffset) {
		int i = iOffset;
		// Bytes past the end of the array default to 0, so {5, 6} gives 5.6.0.0.
		this.major = i < id.length ? (id[i++] & 0xFF) : 0;
		this.minor = i < id.length ? (id[i++] & 0xFF) : 0;
		this.revision = i < id.length ? (id[i++] & 0xFF) : 0;
		this.build = i < id.length ?  id[i] & 0xFF : 0;
	}
	
	/** バージョン情報を示す文字列からバージョン情報を新規生成します **/
	public VersionId(String sId) {
		// Removes the first run of digits, dots, parentheses and spaces: "1.2.3 (4)beta" leaves
		// the suffix "beta", and the remaining "1.2.3 (4)" splits into four numbers.
		this.suffix = sId.replaceFirst("[0-9.() ]+", "");
		String[] ids = sId.replace(this.suffix, "").split("[.() ]+");
		int i=0;
		
		// With three or fewer numbers, such as "3 (4)", only revision and build are read.
		this.explicit = ids.length > 3;
		this.major = this.explicit ? Integer.parseInt(ids[i++]) : 0;
		this.minor = this.explicit ? Integer.parseInt(ids[i++]) : 0;
		
		this.revision = Integer.parseInt(ids[i++]);
		this.build = Integer.parseInt(ids[i++]);
	}
	
	public int getMajorId() { return this.major; }
	public int getMinorId() { return this.minor; }
	public int getRevisionId() { return this.revision; }
	public int getBuildId() { return this.build; }
	public String getSuffix() { return this.suffix; }

	public void setMajorId(int id) { this.major = id; }
	public void setMinorId(int id) { this.minor = id; }
	public void setRevisionId(int id) { this.revision = id; }
	public void setBuildId(int id) { this.build = id; }
	public void setSuffix(String suffix) { this.suffix = suffix; }

	public byte[] getBytes() {
		return new byte[] { (byte)this.major, (byte)this.minor, (byte)this.revision, (byte)this.build };
	}

	/** オブジェクトの32bit整数表現を取得します **/
	public int getIntValue() {
		return major << 24 | minor << 16 | revision << 8 | build;
	}

	@Override
	public int compareTo(VersionId version) {
		// A null argument sorts below every version. Otherwise the first differing field decides
		// the result.
		if(version == null) return Integer.MAX_VALUE;
		if(this.major != version.major) return this.major - version.major;
		if(this.minor != version.minor) return this.minor - version.minor;
		if(this.revision != version.revision) return this.revision - version.revision;
		return this.build - version.build;
	}
	
	/**
	 * Only major and minor count, so 1.2.9 and 1.2.0 compare as 0.
	 */
	public int compareToMinor(VersionId version) {
		if(version == null) return Integer.MAX_VALUE;
		if(this.major != version.major) return this.major - version.major;
		return this.minor - version.minor;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof VersionId &&
				((VersionId)obj).major == this.major &&
				((VersionId)obj).minor == this.minor &&
				((VersionId)obj).revision == this.revision &&
				((VersionId)obj).build == this.build;
	}
	
	@Override
	public int hashCode() {
		return getIntValue();
	}
	
	public static VersionId valueOf(String version) {
		return version == null ? null : new VersionId(version);
	}
	
	/** 表示用のバージョン表記文字列を取得します。
	 ** 表記は "[MajorNo].[MinorNo].[RevisionNo] ([BuildNo])[CustomSuffix]"
	 ** と表されます。
	 ** @return バージョン表記文字列
	 **/
	public String getPresentationString() {
		return this.major + "." + this.minor + "." + this.revision + " (" + this.build + ")" + this.suffix;
	}

	public String toString(int nDigit) {
		return (nDigit > 0 ? String.valueOf(major) : "") +
			   (nDigit > 1 ? ("." + minor) : "") +
			   (nDigit > 2 ? ("." + revision) : "") +
			   (nDigit > 3 ? ("." + build) : "") + suffix;
	}

	@Override
	public String toString() {
		return (this.major == 0 && this.minor == 0 && !this.explicit ? "" : this.major + "." + this.minor + ".") + this.revision + "." + this.build + this.suffix;
	}
}
