/*
 * Gson-serialized body of three string fields, tokenId, publickey and email, each null until set.
 */
package com.drariren.netcountable.communicator.aws.model;

import com.google.gson.annotations.SerializedName;

public class AccountCreationRequestModel {
  @SerializedName("tokenId")
  private String tokenId = null;

  /**
   * The JSON key is the all-lowercase "publickey"; changing the annotation string changes the key
   * the server sees.
   */
  @SerializedName("publickey")
  private String publickey = null;

  @SerializedName("email")
  private String email = null;

  public String getEmail() {
    return email;
  }
  public String getPublickey() {
    return publickey;
  }
  public String getTokenId() {
    return tokenId;
  }

  public void setEmail(String email) {
    this.email = email;
  }
  public void setPublickey(String publickey) {
    this.publickey = publickey;
  }
  public void setTokenId(String tokenId) {
    this.tokenId = tokenId;
  }
}
