/*
 * Mutable holder for one app release: version name and code, download URL, checksum, size and
 * notes.
 */
package com.lanvavia.uhmsco.bean;

public class AppReleaseBean {
    public long id;
    public String version_name;
    public int version_code;
    public String download_url;
    public String sha256;
    public long file_size;
    public String changelog;
    public boolean is_recommended;
}
