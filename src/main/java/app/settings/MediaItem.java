/*
 * Mutable record for one media entry: file path, content URI, caption, title, type, owner, size,
 * checksum, timestamps, location and display flags, each with its own getter and setter. The
 * thumbnail path is not stored. It is derived from the file path by appending a fixed suffix,
 * either through the static helper or from the current path. A counter starts at zero and is
 * raised by increment or overwritten by setCount.
 */
package app.settings;

public class MediaItem {
    private String contentUri, caption;
    private String filePath;
    private long timestamp;
    /**
     * Stays 0.0 until setRatio is called.
     */
    private double ratio;
    private String mimeType;
    private String packageName;
    private String owner;
    private long fileSize;
    private String checksum;
    private boolean hidden;
    private long expiresAt;
    private String title;
    private String location;
    private boolean shared;
    /**
     * Starts at 0; increment adds one and setCount overwrites it.
     */
    private int count = 0;
    /**
     * Stays 0 until setRotation is called.
     */
    private int rotation = 0;

    /**
     * Example: "/a/b.jpg" becomes "/a/b.jpg.thumbnail"; a null path becomes "null.thumbnail"
     * through string concatenation.
     */
    public static String toThumbnailPath(String filePath) {
        return filePath + ".thumbnail";
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getCaption() {
        return caption;
    }

    public int getCount() {
        return count;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getRatio() {
        return ratio;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOwner() {
        return owner;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Derived on every call from the current filePath, so a later setFilePath changes the result.
     */
    public String getThumbnailPath() {
        return toThumbnailPath(this.filePath);
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Adds one with plain int arithmetic; there is no upper bound.
     */
    public void increment() {
        this.count++;
    }

    public boolean isShared() {
        return shared;
    }

    public int getRotation() {
        return rotation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
