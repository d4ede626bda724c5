package com.velreria.birthdaysongwithname.model;

/**
 * One online theme: the URLs of its files on the server and the paths of their downloaded copies,
 * plus the name whose song it plays. Of the files the app uses the thumbnail, the asset bundle, the
 * text file and the audio.
 */
public class BaseModel {
    private final String file_title;
    public String file_size;
    private final String online_thumbUrl, online_assentBundleUrl, online_textUrl;
    private String offline_audioPath;
    private final String offline_assentBundlePath, offline_textPath, offline_baseFolder;
    /** Size of the theme's files, and how much of them is downloaded. */
    public double size;
    public long sizedone;
    private String firstName;
    /** The song made for firstName. */
    private String offline_BirthdayMusic;

    public BaseModel(String file_title, String file_name, String file_size, boolean flag,
                     String online_audioUrl, String online_maskUrl, String online_thumbUrl,
                     String online_assentBundleUrl, String online_textUrl, String online_videoUrl,
                     String offline_audioPath, String offline_maskPath, String offline_thumbPath,
                     String offline_assentBundlePath, String offline_textPath, String offline_videoPath,
                     String offline_baseFolder, String category) {
        this.file_title = file_title;
        this.file_size = file_size;
        this.online_thumbUrl = online_thumbUrl;
        this.online_assentBundleUrl = online_assentBundleUrl;
        this.online_textUrl = online_textUrl;
        this.offline_audioPath = offline_audioPath;
        this.offline_assentBundlePath = offline_assentBundlePath;
        this.offline_textPath = offline_textPath;
        this.offline_baseFolder = offline_baseFolder;
    }

    public String getFile_title() {
        return file_title;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getOnline_thumbUrl() {
        return online_thumbUrl;
    }

    public String getOnline_assentBundleUrl() {
        return online_assentBundleUrl;
    }

    public String getOnline_textUrl() {
        return online_textUrl;
    }

    public String getOffline_audioPath() {
        return offline_audioPath;
    }

    public void setOffline_audioPath(String offline_audioPath) {
        this.offline_audioPath = offline_audioPath;
    }

    public String getOffline_assentBundlePath() {
        return offline_assentBundlePath;
    }

    public String getOffline_textPath() {
        return offline_textPath;
    }

    public String getOffline_baseFolder() {
        return offline_baseFolder;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getOffline_BirthdayMusic() {
        return offline_BirthdayMusic;
    }

    public void setBirthdayMusic(String birthdayMusic) {
        this.offline_BirthdayMusic = birthdayMusic;
    }
}
