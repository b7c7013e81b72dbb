/*
 * Describes one image in a request list by device id, file key and a taken-at value given twice,
 * as a BigDecimal and as a String. Nothing keeps takenAt and takenAtString in step, so a caller
 * setting one must set the other itself if both are to be sent.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class DeleteImageRequestImagesItem
{
  @SerializedName("takenAt")
  private BigDecimal takenAt = null;
  @SerializedName("fileKey")
  private String fileKey = null;
  @SerializedName("takenAtString")
  private String takenAtString = null;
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

  public BigDecimal getTakenAt()
  {
    return this.takenAt;
  }

  public String getTakenAtString()
  {
    return this.takenAtString;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public void setFileKey(String fileKey)
  {
    this.fileKey = fileKey;
  }

  public void setTakenAt(BigDecimal takenAt)
  {
    this.takenAt = takenAt;
  }

  public void setTakenAtString(String takenAtString)
  {
    this.takenAtString = takenAtString;
  }
}
