/*
 * Base model for an MQTT session: a name, message id, QoS, publish time, four status operands and
 * lists of topics and payload operands, all exposed as XML elements through getters. Operand
 * getters pass each stored operand through resolveOperand, while getTags gathers the raw stored
 * operands. Topic reads and writes go through getTopics and assignTopics, which pick the operand
 * list or the string list by the VCI1 feature flag. That flag must therefore hold the same value
 * between writing and reading topics.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.Copyable2;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;

public abstract class AdcMQTTSession implements DataTableSource, Copyable2, 
		Comparable<AdcMQTTSession>
{
	/**
	 * Each may stay null; getters return them through resolveOperand, while getTags skips the null
	 * ones.
	 */
	private AdcDataOperand enableTag = null, successTag = null, errorTag = null, 
			errorCodeTag = null;
	private int messageId = 0, publishTime = 0, qoS = 0;
	private String m_strName = ""; 
	
	/**
	 * Topics live in two lists, operands or plain strings. Which list is in use depends on
	 * FeatureMatrix.Feature.VCI1, so only one is read at a time.
	 */
	private Vector<AdcDataOperand> topicTagItems = new Vector<>(10), 
			payloadItems = new Vector<>(10);
	private Vector<String> topicItems = new Vector<>(10);
	
	public static int DISABLED = 0;
	public static int ENABLED = 1;
	
	public AdcMQTTSession()
	{}
	
	/**
	 * Other fields keep their defaults: QoS and publish time 0, all tags null, and empty topic and
	 * payload lists.
	 */
	public AdcMQTTSession(String name, int messageId)
	{
		this.m_strName = name;
		this.messageId = messageId;
	}
	
	@XmlElement
	public AdcDataOperand getEnable() { return resolveOperand(enableTag); }
	@XmlElement
	public AdcDataOperand getSuccess() { return resolveOperand(successTag); }
	@XmlElement
	public AdcDataOperand getError() { return resolveOperand(errorTag); }
	@XmlElement
	public AdcDataOperand getErrorCode() { return resolveOperand(errorCodeTag); }
	@XmlElement
	public int getQoS() { return qoS; }
	@XmlElement
	public String getName() { return m_strName; }
	@XmlElement
	public int getMessageId() { return messageId; }
	
	public void setEnable(AdcDataOperand enable) { this.enableTag = enable; }
	public void setError(AdcDataOperand error) { this.errorTag = error; }
	public void setErrorCode(AdcDataOperand errorCode) {this.errorCodeTag = errorCode; }
	public void setSuccess(AdcDataOperand success) { this.successTag = success; }
	public void setQoS(int qoS) { this.qoS = qoS; }
	public void setPublishTime(int pubTime) { this.publishTime = pubTime; }
	public void setName(String name) { this.m_strName = name; }
	public void setMessageId(int id) { this.messageId = id; }
	@XmlElement
	public Vector<AdcDataOperand> getTopicTagItems() { return topicTagItems;}
	@XmlElement
	public Vector<AdcDataOperand> getPayloadItems(){ return payloadItems; }
	@XmlElement
	public Vector<String> getTopicItems() { return topicItems; }
	
	public void setTopicTagItems(Vector<AdcDataOperand> topics) {this.topicTagItems = topics; }
	public void setPayloadItems(Vector<AdcDataOperand> payloads){this.payloadItems = payloads; }
	public void setTopicItems(Vector<String> topics){this.topicItems = topics;}
	
	/**
	 * Returns the operand list when VCI1 is enabled, else the string list; the wildcard type
	 * leaves callers to handle either element type.
	 */
	public Vector<?> getTopics()
	{ return FeatureMatrix.Feature.VCI1.isEnabled() ? getTopicTagItems() : getTopicItems();}
	
	/**
	 * Casts without checking element types, so the caller must pass operands in VCI1 mode and
	 * strings otherwise; a mismatch shows up as ClassCastException only when an element is later
	 * read as the wrong type.
	 */
	@SuppressWarnings({"unchecked", "cast"})
	protected void assignTopics(Vector<?> topics)
	{
		if(FeatureMatrix.Feature.VCI1.isEnabled())
			setTopicTagItems((Vector<AdcDataOperand>) topics);
		else
			setTopicItems((Vector<String>) topics);
	}
	
	public enum SessionType
	{
		UNKNOWN,
		SUB,
		PUB
	}
	
	/**
	 * Subclasses override this; a plain session reports UNKNOWN.
	 */
	public SessionType getMessageType() {return SessionType.UNKNOWN; }
	
	/**
	 * Orders by name with String.compareTo, so a null name throws NullPointerException, and case
	 * counts: "B" sorts before "a".
	 */
	@Override
	public int compareTo(AdcMQTTSession other)
	{
		return this.getName().compareTo(other.getName());
	}
	
	public boolean isConfiguredMulticast() {return false;}
	
	/**
	 * Builds a fresh list in the order enable, error, success, error code, payloads, then topic
	 * operands, with no duplicate removal.
	 */
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand> result = new ArrayList<>();
		if(enableTag != null)
			result.add(enableTag);
		if(errorTag != null)
			result.add(errorTag);
		if(successTag != null)
			result.add(successTag);
		if(errorCodeTag != null)
			result.add(errorCodeTag);
		
		if(payloadItems != null)
			result.addAll(payloadItems);
		
		// String topics are not operands, so topics join the list only in VCI1 mode.
		if(FeatureMatrix.Feature.VCI1.isEnabled() && topicTagItems != null)
			result.addAll(topicTagItems);
		
		return result;
	}
	
	/**
	 * Starts with a newline and leaves out the error code tag and the topic and payload lists.
	 */
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nName=").append(m_strName);
		buff.append(", MessageId=").append(messageId);
		buff.append(", Enabled=").append(enableTag);
		buff.append(",Success=").append(successTag);
		buff.append(",Error").append(errorTag);
		buff.append(",QoS=").append(qoS);
		buff.append(",Publish Time=").append(publishTime);
		return buff.toString();
	}
}
