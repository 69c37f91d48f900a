/*
 * Subscriber session that adds a list of receive operands and moves topics, payloads and receive
 * operands to and from a fixed ten-row table, one row per topic slot.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcMQTTSubscriber extends AdcMQTTSession
{
	private Vector<AdcDataOperand> receiveItems = new Vector<>(10);
	
	public AdcMQTTSubscriber()
	{}
	
	public AdcMQTTSubscriber(String name, int messageId)
	{
		super(name, messageId);
	}
	
	@Override
	public SessionType getMessageType() {return SessionType.SUB;}
	
	@Override
	public int compareTo(AdcMQTTSession other)
	{
		return (super.compareTo(other));
	}
	
	@XmlElement
	public Vector<AdcDataOperand> getReceiveItems(){ return this.receiveItems; }
	
	/**
	 * Always builds ten rows of row number from 1, topic, resolved payload and resolved receive
	 * operand, putting null past the end of each list; with three topics, rows 4 to 10 carry a
	 * null topic.
	 */
	public Vector<Vector<Object>> getInputTable()
	{
		Vector<Vector<Object>> tableResult = new Vector<>();
		Vector<?> topicNames = super.getTopics();
		for(int idx = 0, numEntry = 0; numEntry < 10; idx++, numEntry++)
		{
			Vector<Object> tableEntry = new Vector<>();
			tableEntry.add(numEntry+1);
			if(topicNames.size() > idx)
				tableEntry.add(topicNames.get(idx));
			else
				tableEntry.add(null);
			if(getPayloadItems().size() > idx)
				tableEntry.add(resolveOperand(getPayloadItems().get(idx)));
			else
				tableEntry.add(null);
			if(getReceiveItems().size() > idx)
				tableEntry.add(resolveOperand(getReceiveItems().get(idx)));
			else
				tableEntry.add(null);
			tableResult.add(tableEntry);			
		}
		return tableResult;
	}
	
	public void setReceiveItems(Vector<AdcDataOperand> receiveItems)
	{this.receiveItems = receiveItems; }
	
	/**
	 * Needs at least ten rows of four columns, ignores column 0 and replaces all three lists;
	 * receive items are replaced first, so a failed cast midway leaves them partly filled while
	 * topics and payloads keep their old values.
	 */
	public void setInputTable(Vector<Vector<Object>> table)
	{
		Vector<Object> topicList = new Vector<>(10);
		Vector<AdcDataOperand> payloadList = new Vector<>(10);
		receiveItems = new Vector<>(10);
		for(int idx = 0; idx < 10; idx++)
		{
			Vector<Object> row = table.get(idx);
			topicList.add(idx, row.get(1));
			payloadList.add(idx, (AdcDataOperand)row.get(2));
			receiveItems.add(idx, (AdcDataOperand)row.get(3));
		}
		// Goes through assignTopics so the topics land in the list the VCI1 flag selects.
		super.assignTopics(topicList);
		super.setPayloadItems(payloadList);
	}
	
	@Override
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand> result = new ArrayList<>();
		result = super.getTags();
		if(receiveItems != null)
			result.addAll(receiveItems);
		
		return result;
	}
}
