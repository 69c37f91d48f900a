package com.renlalio.common.model.tag;

/**
 * Remote tag based on BasicTag.
 */
public class AdcRemoteTag extends BasicTag {
  
  public AdcRemoteTag() {
    super();
  }
  
  /**
   * Initialises from the given BasicTag through BasicTag's constructor.
   */
  public AdcRemoteTag(BasicTag tag) {
    super(tag);
  }
}
