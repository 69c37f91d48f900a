/*
 * Publisher session. It keeps a publish interval (a plain int kept in step with the base session,
 * plus an operand under VCI1) and a retain flag for each row. It converts between a fixed 10-row
 * editing table and the base session's topic and payload lists. getInputTable builds the rows and
 * setInputTable writes them back. getTags adds the publish time operand to the base tags while
 * VCI1 is on.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.TagUtils;

public class AdcMQTTPublisher extends AdcMQTTSession {
    /**
     * Defaults to 10 seconds' worth of the same value used for the VCI1 operand below, and is kept
     * equal to the base value by setPublishTime.
     */
    private int publishTime2 = 10;
    private AdcDataOperand publishTimeTag = null;
    private Vector<Boolean> retainItems = new Vector<Boolean>(10);

    public AdcMQTTPublisher() {
        super();
    }

    public AdcMQTTPublisher(String fileName, int id) {
        super(fileName, id);
        
        // convert publish time to tag
 		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
 			// Only this constructor creates the operand; the no-argument constructor leaves it
 			// null, so update or a setter fills it later.
 			this.publishTimeTag = TagUtils.parseOperand(String.valueOf(10), null, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false);
 		}
    }

    @Override
    public SessionType getMessageType() {
        return SessionType.PUB;
    }
    
    @Override
    public int compareTo(AdcMQTTSession o) {
        return super.compareTo(o);
    }

    public @XmlElement int getPublishTime() { return publishTime2; }

    public @XmlElement AdcDataOperand getPublishTimeTag() { return publishTimeTag; }

    public @XmlElement Vector<Boolean> getRetainItems() { return retainItems; }

    public Vector<Vector<Object>> getInputTable() {
        // Always builds 10 rows of [row number 1..10, topic or null, resolved payload or null,
        // retain flag or false]. For example, with 2 topics, rows 3 to 10 have a null topic.
        Vector tempData, tempVector;
        tempVector = new Vector();
        Vector tempTopics = super.getTopics();
        for (int i=0; i<10; ++i) {
            tempData = new Vector();
            tempData.add(i+1);
            if (tempTopics.size() > i)
                tempData.add(tempTopics.get(i));
            else
                tempData.add(null);
            if (getPayloadItems().size() > i) {
                tempData.add(resolveOperand(getPayloadItems().get(i)));
            }
            else
                tempData.add(null);
            
            if(getRetainItems().size() > i) {
                tempData.add(getRetainItems().get(i));
            }
            else {
                tempData.add(Boolean.valueOf(false));
            }

            tempVector.add(tempData);
        }
        return tempVector;
    }

    @Override
    public void setPublishTime(int publishTime) { super.setPublishTime(publishTime); this.publishTime2 = publishTime; }

    public void setPublishTimeTag(AdcDataOperand newPublishTimeTag) { this.publishTimeTag = newPublishTimeTag; }

    public void setRetainItems(Vector<Boolean> retainItems) {
        this.retainItems = retainItems;
    }

    public void setInputTable(Vector<Vector<Object>> data) {
        // Needs at least 10 rows, each with 4 columns: column 2 holds an AdcDataOperand or null,
        // and column 3 a Boolean. Column 0, the row number, is ignored. The retain flags are
        // replaced with a new vector before they are filled.
        Vector topics = new Vector(10);
        Vector payload = new Vector(10);
        retainItems = new Vector<Boolean>(10);
        Vector row;
        for (int i=0; i<10; ++i) {
            row = data.get(i);
            topics.add(i, row.get(1));
            payload.add(i, (AdcDataOperand)row.get(2));
            retainItems.add(i, (Boolean)row.get(3));
        }
        super.assignTopics(topics);
        super.setPayloadItems(payload);
    }
    
    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
        // publishTimeTag is added to the end of the list that super.getTags returns, and only
        // while VCI1 is on.
        list = super.getTags();
    	if (FeatureMatrix.Feature.VCI1.isEnabled()) {
    		if (publishTimeTag != null) list.add(publishTimeTag);
    	}
        return list;
    }
}
