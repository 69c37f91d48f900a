/*
 * Adds JAXB element names to VersionId by overriding its five part getters, each of which only
 * delegates to super. Every constructor forwards straight to VersionId, so parsing and field
 * layout stay there.
 */
package com.renlalio.common.model.ftp;

import com.renlalio.data.VersionId;

import javax.xml.bind.annotation.XmlElement;

public class AdcVersionId extends VersionId {
	/**
	 * Maps null to null instead of calling the String constructor.
	 */
	public static AdcVersionId valueOf(String str) {
		return (str == null) ? null : new AdcVersionId(str);
	}

	public AdcVersionId() {
		super();
	}

	public AdcVersionId(int majorId, int minorId, int revisionId, int buildId) {
		super(majorId, minorId, revisionId, buildId);
	}

	/**
	 * Delegates with asPrimitiveInt set to true.
	 */
	public AdcVersionId(int versionValue) {
		this(versionValue, true);
	}

	public AdcVersionId(int versionValue, boolean asPrimitiveInt) {
		super(versionValue, asPrimitiveInt);
	}

	/**
	 * Reads the version starting at offset 0 of the array.
	 */
	public AdcVersionId(byte[] array) {
		this(array, 0);
	}

	public AdcVersionId(byte[] array, int offset) {
		super(array, offset);
	}

	public AdcVersionId(String str) {
		super(str);
	}

	@Override
	@XmlElement(name = "MajorId")
	public int getMajorId() {
		return super.getMajorId();
	}

	@Override
	@XmlElement(name = "MinorId")
	public int getMinorId() {
		return super.getMinorId();
	}

	@Override
	@XmlElement(name = "RevisionId")
	public int getRevisionId() {
		return super.getRevisionId();
	}

	@Override
	@XmlElement(name = "BuildId")
	public int getBuildId() {
		return super.getBuildId();
	}

	@Override
	@XmlElement(name = "Suffix")
	public String getSuffix() {
		return super.getSuffix();
	}
}
