/*
 * Holds the settings for one drive: node number, drive type, polling option and rate values, plus
 * six operands for busy, complete, success, timeout, error and error text. Every constructor
 * starts from the same defaults (node 0, type 0, polling option 1, poll rate 100, offset 0, no
 * operands) and then overwrites what it is given. Operand getters pass the stored field through
 * resolveOperand. copy, by contrast, works on the raw fields and sets the target's operands to
 * clones of them.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Copyable2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcGsDriveData implements Copyable, Copyable2 {
   private int nodeNumber;
   private int driveType;
   private int pollingOption;
   private int pollRateFreq;
   private int pollRateOffset;
   private AdcDataOperand busyBit;
   private AdcDataOperand completeBit;
   private AdcDataOperand successBit;
   private AdcDataOperand timeoutBit;
   private AdcDataOperand errorBit;
   private AdcDataOperand errorString;

   /**
    * These defaults are repeated in each constructor, so changing one default means changing it in
    * all three.
    */
   public AdcGsDriveData() {
      this.nodeNumber = 0;
      this.driveType = 0;
      this.pollingOption = 1;
      this.pollRateFreq = 100;
      this.pollRateOffset = 0;
      this.busyBit = null;
      this.completeBit = null;
      this.successBit = null;
      this.timeoutBit = null;
      this.errorBit = null;
      this.errorString = null;
   }

   /**
    * Resets every field to its default first, then stores the node number; the drive type stays 0.
    */
   public AdcGsDriveData(int nodeNumber) {
      this.nodeNumber = 0;
      this.driveType = 0;
      this.pollingOption = 1;
      this.pollRateFreq = 100;
      this.pollRateOffset = 0;
      this.busyBit = null;
      this.completeBit = null;
      this.successBit = null;
      this.timeoutBit = null;
      this.errorBit = null;
      this.errorString = null;
      this.nodeNumber = nodeNumber;
   }

   /**
    * Starts from the same defaults, then both arguments replace the node number and drive type.
    */
   public AdcGsDriveData(int nodeNumber, int driveType) {
      this.nodeNumber = 0;
      this.driveType = 0;
      this.pollingOption = 1;
      this.pollRateFreq = 100;
      this.pollRateOffset = 0;
      this.busyBit = null;
      this.completeBit = null;
      this.successBit = null;
      this.timeoutBit = null;
      this.errorBit = null;
      this.errorString = null;
      this.nodeNumber = nodeNumber;
      this.driveType = driveType;
   }

   @XmlElement
   public int getNodeNumber() {
      return this.nodeNumber;
   }

   @XmlElement
   public int getDriveType() {
      return this.driveType;
   }

   @XmlElement
   public int getPollingOption() {
      return this.pollingOption;
   }

   @XmlElement
   public int getPollRateFreq() {
      return this.pollRateFreq;
   }

   @XmlElement
   public int getPollRateOffset() {
      return this.pollRateOffset;
   }

   /**
    * Returns the field passed through resolveOperand rather than the raw field. The other five
    * operand getters do the same, while copy reads the fields directly.
    */
   @XmlElement
   public AdcDataOperand getBusyBit() {
      return resolveOperand(this.busyBit);
   }

   @XmlElement
   public AdcDataOperand getCompleteBit() {
      return resolveOperand(this.completeBit);
   }

   public AdcDataOperand getSuccessBit() {
      return resolveOperand(this.successBit);
   }

   @XmlElement
   public AdcDataOperand getTimeoutBit() {
      return resolveOperand(this.timeoutBit);
   }

   @XmlElement
   public AdcDataOperand getErrorBit() {
      return resolveOperand(this.errorBit);
   }

   @XmlElement
   public AdcDataOperand getErrorString() {
      return resolveOperand(this.errorString);
   }

   public void setNodeNumber(int nodeNumber) {
      this.nodeNumber = nodeNumber;
   }

   public void setDriveType(int driveType) {
      this.driveType = driveType;
   }

   public void setPollingOption(int pollingOption) {
      this.pollingOption = pollingOption;
   }

   public void setPollRateFreq(int pollRateFreq) {
      this.pollRateFreq = pollRateFreq;
   }

   public void setPollRateOffset(int pollRateOffset) {
      this.pollRateOffset = pollRateOffset;
   }

   public void setBusyBit(AdcDataOperand busyBit) {
      this.busyBit = busyBit;
   }

   public void setCompleteBit(AdcDataOperand completeBit) {
      this.completeBit = completeBit;
   }

   public void setSuccessBit(AdcDataOperand successBit) {
      this.successBit = successBit;
   }

   public void setTimeoutBit(AdcDataOperand timeoutBit) {
      this.timeoutBit = timeoutBit;
   }

   public void setErrorBit(AdcDataOperand errorBit) {
      this.errorBit = errorBit;
   }

   public void setErrorString(AdcDataOperand errorString) {
      this.errorString = errorString;
   }

   /**
    * Always six entries, in the fixed order busy, complete, success, timeout, error, error string.
    * Each comes through its getter, and ArrayList keeps null entries, so positions never shift.
    */
   public List<AdcDataOperand> getDataOperands() {
      ArrayList list = new ArrayList();
      list.add(this.getBusyBit());
      list.add(this.getCompleteBit());
      list.add(this.getSuccessBit());
      list.add(this.getTimeoutBit());
      list.add(this.getErrorBit());
      list.add(this.getErrorString());
      return list;
   }

   /**
    * Copies into a default instance; copy then overwrites every field, so none of the defaults
    * survive.
    */
   @Override
   public Object clone() {
      return this.copy(new AdcGsDriveData());
   }

   /**
    * Does nothing when o is not an AdcGsDriveData, and returns o in either case, so callers get
    * back the object they passed in.
    */
   public Object copy(Object o) {
      if (o instanceof AdcGsDriveData) {
         AdcGsDriveData data = ((AdcGsDriveData)o);
         data.nodeNumber = this.nodeNumber;
         data.driveType = this.driveType;
         data.pollingOption = this.pollingOption;
         data.pollRateFreq = this.pollRateFreq;
         data.pollRateOffset = this.pollRateOffset;
         // Each operand is cloned only when set: a null field stays null in the target, and a
         // non-null one is cast back from clone's Object result.
         data.busyBit = this.busyBit != null ? (AdcDataOperand)this.busyBit.clone() : null;
         data.completeBit = this.completeBit != null ? (AdcDataOperand)this.completeBit.clone() : null;
         data.successBit = this.successBit != null ? (AdcDataOperand)this.successBit.clone() : null;
         data.timeoutBit = this.timeoutBit != null ? (AdcDataOperand)this.timeoutBit.clone() : null;
         data.errorBit = this.errorBit != null ? (AdcDataOperand)this.errorBit.clone() : null;
         data.errorString = this.errorString != null ? (AdcDataOperand)this.errorString.clone() : null;
      }

      return o;
   }
}
