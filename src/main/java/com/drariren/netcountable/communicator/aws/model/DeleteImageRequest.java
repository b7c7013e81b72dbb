/*
 * Carries a request describing images by device id, file key and taken-at value, with a list of
 * per-image items alongside single top-level values of the same keys. Gson fills or writes each
 * field by its annotated key; the class neither checks that the top-level values agree with the
 * list nor requires either form.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class DeleteImageRequest
{
  @SerializedName("images")
  private List<DeleteImageRequestImagesItem> images = null;
  @SerializedName("takenAt")
  private BigDecimal takenAt = null;
  @SerializedName("fileKey")
  private String fileKey = null;
  @SerializedName("deviceId")
  private String deviceId = null;

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public String getFileKey()
  {
    return this.fileKey;
  }

  public List<DeleteImageRequestImagesItem> getImages()
  {
    return this.images;
  }

  public BigDecimal getTakenAt()
  {
    return this.takenAt;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public void setFileKey(String fileKey)
  {
    this.fileKey = fileKey;
  }

  public void setImages(List<DeleteImageRequestImagesItem> images)
  {
    this.images = images;
  }

  public void setTakenAt(BigDecimal takenAt)
  {
    this.takenAt = takenAt;
  }
}
