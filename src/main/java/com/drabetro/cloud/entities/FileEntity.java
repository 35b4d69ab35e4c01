package com.drabetro.cloud.entities;

/** An uploaded file as the server answers it (id, url, vid), plus the local path and type the app records. */
public class FileEntity {
    private String id;
    private String url;
    private String vid;
    private String path;
    private String file_identifier;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFile_identifier() { return file_identifier; }
    public void setFile_identifier(String file_identifier) { this.file_identifier = file_identifier; }
}
