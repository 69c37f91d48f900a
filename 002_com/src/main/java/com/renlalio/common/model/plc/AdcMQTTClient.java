/*
 * Models one MQTT client device: how it reaches the broker (address or name, port, keep-alive),
 * optional login and last-will settings, status operands, and the list of publisher and subscriber
 * sessions it owns. When the VCI1 feature is on, most plain settings also have an operand
 * counterpart, and modelVersion marks which form is in use. init sets up a new device, and update
 * moves an older model to version 2 by parsing its plain values into constant operands. getTags
 * and getDisplaySlaveIpAddress read the operand fields only while VCI1 is on. Session counts and
 * unique session names are worked out fresh from the session list on each call.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.TagUtils;

/**
 * Model of an MQTT client device: broker connection settings, status
 * operands and the publisher/subscriber sessions it owns.
 */
public class AdcMQTTClient extends AdcMQTTDevice
{
	/**
	 * Version 1 means only the plain settings are in use; version 2 means the operand fields are
	 * filled. init sets it for a new device, and update raises an older one to 2 once.
	 */
	private int modelVersion;
	
    /**
     * Status and control operands. Their getters pass them through resolveOperand, while getTags
     * adds the stored objects themselves.
     */
    private AdcDataOperand connectedBit = null;
    private AdcDataOperand errorCode = null;
    private AdcDataOperand errorBit = null;
    
    private AdcDataOperand enable = null;
    private AdcDataOperand structureName;

    // MQTT Device Setup Parameters
    private String deviceName = "";
    private String brokerIpAddress = "";
    private String brokerName = "";
    private String username = "";
    private String password = "";

    private int qos = 0; // 0 = At most once, 1 = At least once, 2 = Exactly once
    /**
     * 0 selects brokerIpAddress (ipAddressTag under VCI1); any other value selects brokerName
     * (serverNameTag). Both getDisplaySlaveIpAddress and update branch on this.
     */
    private int ipSelection = 0;
    
    /**
     * The default matches the 1883 port operand that init creates under VCI1. update copies
     * whatever value is here into tcpPortTag.
     */
    private int tcpPort = 1883;
    private int allowTimeoutSeconds = 30;
    private int keepAliveTime = 30;
    
    /**
     * When set, update also builds topicFieldTag and payloadFieldTag from topicField and
     * payloadField.
     */
    private boolean ckboxLastWill = false;
    private boolean ckboxRetainWill = false;
    private boolean cleanSession = true;
    /**
     * When set, update also builds the user name and password operands from the plain strings.
     */
    private boolean authenUsed = false;

    private String topicField = "";
    private String payloadField = "";
    
    private boolean usingStructure = false;
    
    /**
     * May be null. Every method here that reads it treats null as no sessions.
     */
    private ArrayList<? extends AdcMQTTSession> messages = null;
    
    // <VCI 1> begin	
    private AdcDataOperand ipAddressTag;
    /**
     * Operand counterparts of the plain settings above. They stay null until init (port and
     * keep-alive only) or update fills them, and getTags adds them only while VCI1 is on.
     */
    private AdcDataOperand serverNameTag;
    private AdcDataOperand userNameTag;
    private AdcDataOperand passwordTag;
    
    private AdcDataOperand topicFieldTag;
    private AdcDataOperand payloadFieldTag;
    
    private AdcDataOperand tcpPortTag;
    private AdcDataOperand keepAliveTag;
    // <VCI 1> end
	
    public @XmlElement AdcDataOperand getConnectedBit() { return resolveOperand(connectedBit); }
    public @XmlElement AdcDataOperand getErrorBit() { return resolveOperand(errorBit); }
    public @XmlElement AdcDataOperand getErrorCode() { return resolveOperand(errorCode); }
    public @XmlElement AdcDataOperand getEnable() { return resolveOperand(enable); }

    @Override public @XmlElement String getDeviceName() { return deviceName; }

    @XmlElement public String getBrokerIpAddress() { return brokerIpAddress; }
    @XmlElement public int getQos() { return qos; }
    @XmlElement public int getIpSelection() { return ipSelection; }

    @XmlElement public String getBrokerName() { return brokerName; }
    @XmlElement public String getUsername() { return username; }
    @XmlElement public String getPassword() { return password; }
    @XmlElement public int getTcpPort() { return tcpPort; }
    @XmlElement public int getKeepAliveTime() { return keepAliveTime; }

    /**
     * Returns brokerIpAddress whatever ipSelection holds, unlike getDisplaySlaveIpAddress, which
     * follows the selection.
     */
    @Override
    public String getSlaveIpAddress() { return brokerIpAddress; }

    @XmlElement public boolean getAuthenUsed() { return authenUsed; }
    @XmlElement public boolean getCleanSession() { return cleanSession; }

    @XmlElement
    public ArrayList<? extends AdcMQTTSession> getMessages() { return messages; }

    /**
     * Counts the sessions that report isConfiguredMulticast. It returns 0 when there is no session
     * list.
     */
    @Override
    public int getNumberOfIOMulticastConnections()
    {
        int count = 0;
        if (messages != null)
        {
            for (AdcMQTTSession m : messages)
            {
                if (m.isConfiguredMulticast()) count++;
            }
        }
        return count;
    }
    /**
     * Scans the whole list on each call. For example, sessions SUB, PUB, SUB give 2.
     */
    @Override
    public int getNumberOfDefinedSubscribers() {
        int count = 0;
        if(messages != null) {
            for(AdcMQTTSession m: messages) 
                if(m.getMessageType() == AdcMQTTSession.SessionType.SUB) count = count+1;
            
        }
        return count;
    }
    
    /**
     * The same scan as the subscriber count, matching PUB. For SUB, PUB, SUB it gives 1.
     */
    @Override
    public int getNumberOfDefinedPublishers() {
        int count = 0;
        if(messages != null) {
            for(AdcMQTTSession m: messages) 
                if(m.getMessageType() == AdcMQTTSession.SessionType.PUB) count = count+1;
        }
        return count;
    }

    @Override
    public @XmlElement boolean isUsingStructure() { return usingStructure; }
    public @XmlElement boolean getUsingStructure() { return usingStructure; }

    @Override
    public @XmlElement AdcDataOperand getStructureName() { return structureName; }
    
    @XmlElement
    public boolean getCkboxLastWill() { return ckboxLastWill; }

    @XmlElement
    public boolean getCkboxRetainWill() { return ckboxRetainWill; }

    @XmlElement 
    public String getTopicField() { return topicField; }

    @XmlElement 
    public String getPayloadField() { return payloadField; }
	
    // <VCI 1> begin
    @XmlElement
    public AdcDataOperand getIpAddressTag() { return ipAddressTag; }

    @XmlElement
    public AdcDataOperand getServerNameTag() { return serverNameTag; }

    @XmlElement
    public AdcDataOperand getUserNameTag() { return userNameTag; }

    @XmlElement
    public AdcDataOperand getPasswordTag() { return passwordTag; }
    
    @XmlElement
    public AdcDataOperand getTopicFieldTag() { return topicFieldTag; }

    @XmlElement
    public AdcDataOperand getPayloadFieldTag() { return payloadFieldTag; }
    
    @XmlElement
    public AdcDataOperand getTcpPortTag() { return tcpPortTag; }

    @XmlElement
    public AdcDataOperand getKeepAliveTag() { return keepAliveTag; }

    @XmlElement
    public int getModelVersion() {
        return modelVersion;
    }
	// <VCI 1> end

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }
	
    @Override
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setConnectedBit(AdcDataOperand connectedBit) { this.connectedBit = connectedBit; }
    public void setErrorBit(AdcDataOperand errorBit) { this.errorBit = errorBit; }
    public void setErrorCode(AdcDataOperand errorCode) { this.errorCode = errorCode; }

    public void setEnable(AdcDataOperand enable) { this.enable = enable; }

    public void setBrokerIpAddress(String brokerIpAddress) { this.brokerIpAddress = brokerIpAddress; }
    public void setIpSelection(int ipSelection) { this.ipSelection = ipSelection; }

    public void setQos(int qos) { this.qos = qos; }
    public void setBrokerName(String brokerName) { this.brokerName = brokerName; }
    public void setUsername(String username) { this.username = username; }
    public void setPassword(String password) { this.password = password; }

    public void setTcpPort(int tcpPort) { this.tcpPort = tcpPort; }

    public void setKeepAliveTime(int keepAliveTime) { this.keepAliveTime = keepAliveTime; }
	
    public void setAuthenUsed(boolean authenUsed) { this.authenUsed = authenUsed; }
    public void setCleanSession(boolean CleanSession) { this.cleanSession = CleanSession; }
    public void setMessages(ArrayList<? extends AdcMQTTSession> messages) { this.messages = messages; }

    public void setStructureName(AdcDataOperand structureName) { this.structureName = structureName; }
    public void setUsingStructure(boolean useStructure) { this.usingStructure = useStructure; }

    public void setCkboxLastWill(boolean ckboxLastWill) {
        this.ckboxLastWill = ckboxLastWill;
    }

    public void setCkboxRetainWill(boolean ckboxRetainWill) {
        this.ckboxRetainWill = ckboxRetainWill;
    }

    public void setTopicField(String topicField) {
        this.topicField = topicField;
    }

    public void setPayloadField(String payloadField) {
        this.payloadField = payloadField;
    }
	
    // <VCI 1> begin
    public void setIpAddressTag(AdcDataOperand ipAddressTag) {
        this.ipAddressTag = ipAddressTag;
    }

    public void setServerNameTag(AdcDataOperand serverNameTag) {
        this.serverNameTag = serverNameTag;
    }

    public void setUserNameTag(AdcDataOperand usernameTag) {
        this.userNameTag = usernameTag;
    }

    public void setPasswordTag(AdcDataOperand passwordTag) {
        this.passwordTag = passwordTag;
    }
    
    public void setTopicFieldTag(AdcDataOperand topicFieldTag) {
        this.topicFieldTag = topicFieldTag;
    }

    public void setPayloadFieldTag(AdcDataOperand payloadFieldTag) {
        this.payloadFieldTag = payloadFieldTag;
    }

    public void setTcpPortTag(AdcDataOperand tcpPortTag) {
        this.tcpPortTag = tcpPortTag;
    }

    public void setKeepAliveTag(AdcDataOperand keepAliveTag) {
        this.keepAliveTag = keepAliveTag;
    }
	// <VCI 1> end

    @Override
    public void init() {
		// A new device under VCI1 starts at version 2, with port and keep-alive operands that
		// match the plain defaults 1883 and 30, so update will not migrate it again. Without VCI1
		// it starts at version 1.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			this.modelVersion = 2;
			setTcpPortTag(new AdcDataOperand(1883));
			setKeepAliveTag(new AdcDataOperand(30));    		
		} else {
			this.modelVersion = 1;
		}
    }
    

    @Override
    public String getDisplaySlaveIpAddress()
    {
		// Under VCI1 the display text comes from the operand fields, not the plain strings, so a
		// device that update has not yet migrated shows an empty string here.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
	        String retVal = "";
	
	        // Address mode. A constant operand's text is shown only if
	        // IpAddressUtils.checkIpAddress returns non-null, and an empty string otherwise. A
	        // non-constant tag shows placeholder text. A missing operand, or one without a tag,
	        // shows "". The early return keeps this mode out of the server-name branch.
	        if (ipSelection == 0) {
	        	AdcDataOperand operand = ipAddressTag;
	        	if (operand != null && operand.containsTag() == true) {
	        		AdcAbstractTag operandTag = operand.getTag();
	        		if (operandTag instanceof AdcConstTag) {
	        			String ipAddress = ((AdcConstTag)operandTag).getConstValue().toString();
	        			String ipAddress2 = IpAddressUtils.checkIpAddress(ipAddress);
	        			if (ipAddress2 != null) {
	        				retVal = ipAddress2;
	        			} else {
	        				retVal = "";
	        			}
	        		} else {
	        			retVal = "[IpAddr is a Tag]";
	        		}
	        	}
	        	return retVal;
	        }
	        
	        // Server-name mode. A constant value is shown as it is, with no address check, and a
	        // tag gives its own placeholder.
	        AdcDataOperand operand = serverNameTag;
	        if (operand != null && operand.containsTag()) {
	    		AdcAbstractTag operandTag = operand.getTag();
	    		if (operandTag instanceof AdcConstTag) {
	    			String ipAddress = ((AdcConstTag)operandTag).getConstValue().toString();
	    			retVal = ipAddress;
	    		} else {
	    			retVal = "[SvrName is a Tag]";
	    		}
	        }
	        
	        return retVal;
		}

		// Without VCI1 the plain fields are used, chosen by the same ipSelection rule.
		if(ipSelection == 0) return brokerIpAddress;
        else return brokerName;
    }
    
    @Override
    public Structure getStructure() {
        return PDSDefinitions.PDS.MQTT;
    }

    @Override
    protected String getImageKey() {
        return "Mqtt_Device";
    }
    
    @Override
    public ArrayList<AdcDataOperand> getTags() {
        // The order is: status operands, then each session's tags in list order, then the VCI1
        // operand fields. Null fields are skipped, so the list can be empty.
        ArrayList<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
        if (connectedBit != null) list.add(connectedBit);
        if (errorBit != null) list.add(errorBit);
        if (errorCode != null) list.add(errorCode);
        if (enable != null) list.add(enable);
        
        if ((messages != null) && (!messages.isEmpty())) {
        	for (AdcMQTTSession s: messages) list.addAll(s.getTags());
        }
        
    	if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            if (ipAddressTag != null) list.add(ipAddressTag);
    		if (serverNameTag != null) list.add(serverNameTag);
    		if (userNameTag != null) list.add(userNameTag);
    		
    		if (topicFieldTag != null) list.add(topicFieldTag);
            if (payloadFieldTag != null) list.add(payloadFieldTag);
    		
    		if (tcpPortTag != null) list.add(tcpPortTag);
    		if (keepAliveTag != null) list.add(keepAliveTag);
    	}
        
        return list;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Adds the broker address and port, the enable and status operands, and the authentication
        // flag with allowTimeoutSeconds to the base description.
        sb.append(super.toString());
        sb.append(", IpAddress:Port=");
        sb.append(brokerIpAddress+":"+tcpPort);
        sb.append(", Enabled=");
        sb.append(enable);
        sb.append(", TCP Connected Stat=");
        sb.append(connectedBit);
        sb.append(", DeviceName=");
        sb.append(errorBit);
        sb.append(", Vendor Number=");
        sb.append(errorCode);
        sb.append(", Byte Swap=");
        sb.append(", Allow Timeout:time=");
        sb.append(authenUsed+":"+allowTimeoutSeconds);
        return sb.toString();
    }

    @Override
    public int deviceType() {
        return 1;
    }

    // Appends "_<n>" suffixes until the name no longer collides; the counter keeps growing across passes
    private String makeUniqueName(List<String> currentList, String newName) {
        String candidate = newName;

        int uniqueCount = 1;
        boolean uniqueName = false;
        // A match does not restart the scan; the suffix is added onto the current candidate and
        // the scan goes on. For example, with list [A, A_1] and name A: A becomes A_1, then A_1
        // becomes A_1_2, and the next pass finds no match, so A_1_2 is returned. With an empty
        // list the name comes back unchanged.
        while (!uniqueName) {
            uniqueName = true;
            for (String currentName : currentList) {
                if (currentName.equals(candidate)) {
                    candidate = candidate + "_" + uniqueCount++;
                    uniqueName = false;
                }
            }
        }
        return candidate;
    }

    /**
     * Index 3 gives "Subscriber 3 Setup", which is returned unchanged unless currentList already
     * holds it.
     */
    public String getUniqueSubMessageName(List<String> currentList, int index) {
        String newName = "Subscriber " + index + " Setup";
        return makeUniqueName(currentList, newName);
    }

    /**
     * Same scheme as the subscriber name, with the prefix "Publisher".
     */
    public String getUniquePubMessageName(List<String> currentList, int index) {
        String newName = "Publisher " + index + " Setup";
        return makeUniqueName(currentList, newName);
    }

    // Migrates older models to version 2 by turning plain settings into operand tags
    @Override
    public void update() {

        // A version below 1 is raised to 1, so the check below only has to tell 1 from 2. Without
        // VCI1 the model stays at version 1.
        if (modelVersion < 1) modelVersion = 1;
		// Each operand is built only if it is still null, so operands the user has already set are
		// kept. Strings are wrapped in double quotes and parsed with a STRING_IN map; numbers are
		// parsed from their decimal text with an INTEGER_IN map.
		if (FeatureMatrix.Feature.VCI1.isEnabled() && modelVersion < 2) {
			
			// Device Information
						if (ipSelection == 0) {
							// Only the address source chosen by ipSelection is migrated; the other
							// operand stays null.
							if (getIpAddressTag() == null) {
								setIpAddressTag(TagUtils.parseOperand("\"" + brokerIpAddress +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
							}
						} else {
							if (getServerNameTag() == null) {
								setServerNameTag(TagUtils.parseOperand("\"" + brokerName +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
							}
						}
						
						// Port and keep-alive are migrated whatever the other settings are. For a
						// device created by init under VCI1 they are already set, so they are left
						// as they are.
						if (getTcpPortTag() == null) {
							setTcpPortTag(TagUtils.parseOperand("" + tcpPort, null, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));    			
						}
						if (getKeepAliveTag() == null) {
							setKeepAliveTag(TagUtils.parseOperand("" + keepAliveTime, null, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));    			
						}
						
						if (authenUsed) {
							if (getUserNameTag() == null) {
								setUserNameTag(TagUtils.parseOperand("\"" + username +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
							}
							if (getPasswordTag() == null) {
								setPasswordTag(TagUtils.parseOperand("\"" + password +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
							}
						}
						if (ckboxLastWill) {
							if (getTopicFieldTag() == null) {
								setTopicFieldTag(TagUtils.parseOperand("\"" + topicField +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
							}
							if (getPayloadFieldTag() == null) {
								setPayloadFieldTag(TagUtils.parseOperand("\"" + payloadField +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
							}
						}
						
						if ((messages != null) && (!messages.isEmpty())) {

							// Subscribe and Publish Topic Information
							for (AdcMQTTSession ms: messages) {
								if (ms != null) {
									// convert MQTT Topic Items to Operands
									Vector topicItems = ms.getTopicItems();
									// The new vector has one entry per topic item, so positions
									// match the originals. An empty topic gives a null entry; for
									// example [a, "", b] gives [operand, null, operand]. Each item
									// must be a String, or the cast fails.
									Vector topicTagItems = new Vector(topicItems != null ? topicItems.size() : 0);
									if (topicItems != null) {
										for (Object topicItemObj : topicItems) {
											String topicItem = (String)topicItemObj;
											if (!topicItem.isEmpty()) {
												topicTagItems.add(TagUtils.parseOperand("\"" + topicItem +"\"", null, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
											} else {
												// item value is empty, just insert null
												topicTagItems.add(null);
											}
										}
										// Called only when the session has topic items; otherwise
										// its topic operand items are left untouched.
										ms.setTopicTagItems(topicTagItems);
									}
									
									// Publishers also get their publish time as an integer
									// operand. This call has no null check, so it replaces any
									// publish time operand that is already set.
									if (ms.getMessageType() == AdcMQTTSession.SessionType.PUB) {
										AdcMQTTPublisher publisherRec = (AdcMQTTPublisher)ms;
										publisherRec.setPublishTimeTag(TagUtils.parseOperand("" + publisherRec.getPublishTime(), null, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
									}
								}
							}			    
						}
			
			// Set last, so the migration runs only once for this device.
			modelVersion = 2;
		}
    }
	   
}
