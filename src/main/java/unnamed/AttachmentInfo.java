/*
 * Plain mutable holder for an attachment's name, size, URL and raw bytes. Fields start null and
 * are set through the constructors or setters, with no validation. The byte array is stored as
 * given.
 */
package unnamed;

public class AttachmentInfo {

  private String name;
  private Integer size;
  private String url;
  private byte[] data;

  public AttachmentInfo() {
  }

  /**
   * Leaves url and data null, for callers that know only the name and size.
   */
  public AttachmentInfo(String name, Integer size) {
    this.name = name;
    this.size = size;
  }

  public AttachmentInfo(String name, Integer size, String url, byte[] data) {
    this.name = name;
    this.size = size;
    this.url = url;
    this.data = data;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getSize() {
    return size;
  }

  public void setSize(Integer size) {
    this.size = size;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }
}
