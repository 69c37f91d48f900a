/*
 * Holds a company's public id, name and source version, with the same ordering as the agent type:
 * by name, then public id, then version. equals and hashCode use those same three fields.
 */
package com.renlalio.comm.data;

import java.util.Objects;

public class AdcCompany implements Comparable<AdcCompany> {
    private String publicId;
    private String name;
    private int sourceVersion;

    /**
     * Starts the source version at 1; the two-argument constructor leaves it at 0, which changes
     * equality and ordering for companies that are otherwise identical.
     */
    public AdcCompany() {
        super();
        sourceVersion = 1;
    }

    public AdcCompany(String publicId, String name) {
        this.publicId = publicId;
        this.name = name;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSourceVersion() {
        return sourceVersion;
    }

    public void setSourceVersion(int sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Versions are subtracted, e.g. 3 against 1 gives 2, so higher versions sort later. name and
     * publicId must be non-null here and in equals.
     */
    @Override
    public int compareTo(AdcCompany other) {
        if (!name.equals(other.name)) {
            return name.compareTo(other.name);
        }
        else if (!publicId.equals(other.publicId)) {
            return publicId.compareTo(other.publicId);
        }
        else {
            return sourceVersion - other.sourceVersion;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdcCompany)) {
            return false;
        }
        AdcCompany that = (AdcCompany) other;
        return publicId.equals(that.publicId) && name.equals(that.name) && sourceVersion == that.sourceVersion;
    }

    @Override
    public int hashCode() {
        return Objects.hash(publicId, name, sourceVersion);
    }
}
