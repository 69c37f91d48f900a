/*
 * Holds the settings of an email-sending instruction: which SMTP server to use, the sender,
 * subject and message, up to four recipients, status operands and two attachment flags. The sender
 * and each recipient can be a literal string or a data operand. Getters marked @XmlElement expose
 * this state to JAXB, and each operand getter returns its field through the inherited
 * resolveOperand. The server type starts from a feature check, and a later SMTP address can switch
 * it to IP_ADDRESS. copy deep-clones operands and comments into a target of this class, then hands
 * off to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;

public class AdcInst_EMAIL extends AdcFunctionBlock implements CustomNameInstruction.InetServiceNameInstruction {

    /**
     * Read and written through getEnable and setEnable, so the serialized element is named after
     * the getter rather than this field.
     */
    private boolean enabled8 = false;
    @Deprecated
    private String portName = "";
    /**
     * Chosen once per instance at construction: ACCOUNT_NAME when the MAIL feature reports
     * enabled, otherwise IP_ADDRESS.
     */
    private ServerType serverType = (FeatureMatrix.Feature.MAIL.isEnabled() ? ServerType.ACCOUNT_NAME : ServerType.IP_ADDRESS);
    /**
     * Becomes true only through setServerType(int); setServerTypeEnum leaves it unchanged. While
     * it stays false, setSmtpIpAddress forces IP_ADDRESS.
     */
    private boolean serverTypeSet;
    private String secureServerName = null;
    private String smtpIpAddress = null;
    /**
     * A literal sender address. Calling setSrcEmailTag clears it, but setSrcEmail does not clear
     * srcEmailTag, so both can be set if setSrcEmail runs last.
     */
    private String srcEmail = null;
    private AdcDataOperand srcEmailTag = null;
    private AdcDataOperand subject = null;
    private AdcDataOperand message = null;
    /**
     * Literal recipient addresses, each paired with the emailNTag field of the same number. Each
     * is cleared by its tag setter.
     */
    private String email1 = null;
    private String email2 = null;
    private String email3 = null;
    private String email4 = null;
    private AdcDataOperand email1Tag = null;
    private AdcDataOperand email2Tag = null;
    private AdcDataOperand email3Tag = null;
    private AdcDataOperand email4Tag = null;
    private AdcDataOperand inprogressTag = null;
    private AdcDataOperand sentStatus = null;
    private AdcDataOperand successTag = null;
    private AdcDataOperand errorTag = null;
    private AdcDataOperand errorResponseTag = null;
    private boolean attachEventErrorOption = false;
    private boolean attachLogfileOption = false;
    /**
     * Stays null until setComments is called; copy clones each element into a new Vector.
     */
    private Vector<AdcEmailComment> comments = null;

    public AdcInst_EMAIL() {
    }

    public AdcInst_EMAIL(String name) {
        super(name);
    }

    /**
     * Builds a named instance; every other field keeps its declared default.
     */
    public static AdcInst_EMAIL DefaultInstance() {
        return new AdcInst_EMAIL("Send Email");
    }

    @XmlElement
    public boolean getEnable() {
        return enabled8;
    }

    @XmlElement
    public int getServerType() {
        // Serializes the enum as its ordinal, so the stored number depends on declaration order:
        // ACCOUNT_NAME is 0 and IP_ADDRESS is 1. Reordering ServerType would change what saved
        // numbers mean.
        return serverType.ordinal();
    }

    @XmlElement
    public String getSecureServerName() {
        return secureServerName;
    }

    @Deprecated
    @XmlElement
    public String getPortName() {
        return portName;
    }

    @XmlElement
    public String getSmtpIpAddress() {
        return smtpIpAddress;
    }

    @XmlElement
    public AdcDataOperand getSrcEmailTag() {
        return resolveOperand(srcEmailTag);
    }

    @XmlElement
    public AdcDataOperand getSubject() {
        return resolveOperand(subject);
    }

    public String getSrcEmail() {
        return srcEmail;
    }

    public String getEmail1() {
        return email1;
    }

    public String getEmail2() {
        return email2;
    }

    public String getEmail3() {
        return email3;
    }

    public String getEmail4() {
        return email4;
    }

    @XmlElement
    public AdcDataOperand getEmail1Tag() {
        return resolveOperand(email1Tag);
    }

    @XmlElement
    public AdcDataOperand getEmail2Tag() {
        return resolveOperand(email2Tag);
    }

    @XmlElement
    public AdcDataOperand getEmail3Tag() {
        return resolveOperand(email3Tag);
    }

    @XmlElement
    public AdcDataOperand getEmail4Tag() {
        return resolveOperand(email4Tag);
    }

    @XmlElement
    public AdcDataOperand getMessage() {
        return resolveOperand(message);
    }

    @XmlElement
    public AdcDataOperand getInprogressTag() {
        return resolveOperand(inprogressTag);
    }

    @XmlElement
    public AdcDataOperand getSentStatus() {
        return resolveOperand(sentStatus);
    }

    @XmlElement
    public AdcDataOperand getSuccessTag() {
        return resolveOperand(successTag);
    }

    @XmlElement
    public AdcDataOperand getErrorTag() {
        return resolveOperand(errorTag);
    }

    @XmlElement
    public AdcDataOperand getErrorResponseTag() {
        return resolveOperand(errorResponseTag);
    }

    @XmlElement
    public boolean getAttachEventErrorOption() {
        return attachEventErrorOption;
    }

    @XmlElement
    public boolean getAttachLogfileOption() {
        return attachLogfileOption;
    }

    @XmlElement
    public Vector<AdcEmailComment> getComments() {
        return comments;
    }

    public void setEnable(boolean state) {
        enabled8 = state;
    }

    public void setServerType(final int type) {
        // The int indexes ServerType.values() directly, so 1 gives IP_ADDRESS and any value
        // outside 0..1 throws ArrayIndexOutOfBoundsException. Setting the flag stops
        // setSmtpIpAddress from overriding this choice later.
        serverType = ServerType.values()[type];
        serverTypeSet = true;
    }

    public void setSecureServerName(final String value) {
        secureServerName = value;
    }

    @Deprecated
    public void setPortName(String value) {
        portName = value;
    }

    /**
     * Sets the SMTP address; falls back to IP server type unless a server type was set explicitly.
     */
    public void setSmtpIpAddress(String address) {
        smtpIpAddress = address;
        // The result depends on call order. setServerType(0) followed by setSmtpIpAddress keeps
        // ACCOUNT_NAME. setSmtpIpAddress followed by setServerType(0) first switches to
        // IP_ADDRESS, then ends on ACCOUNT_NAME.
        if (!serverTypeSet){
            serverType = ServerType.IP_ADDRESS;
        }
    }

    public void setSubject(AdcDataOperand op) {
        subject = op;
    }

    public void setSrcEmail(String value) {
        srcEmail = value;
    }

    public void setEmail1(String value) {
        email1 = value;
    }

    public void setEmail2(String value) {
        email2 = value;
    }

    public void setEmail3(String value) {
        email3 = value;
    }

    public void setEmail4(String value) {
        email4 = value;
    }

    public void setSrcEmailTag(AdcDataOperand tag) {
        srcEmailTag = tag;
        // The tag takes over as the sender source, so the literal string is dropped.
        srcEmail = null;
    }

    public void setEmail1Tag(AdcDataOperand tag) {
        email1Tag = tag;
        // As with the sender, the operand replaces the literal recipient; the same pattern repeats
        // for recipients 2 to 4.
        email1 = null;
    }

    public void setEmail2Tag(AdcDataOperand tag) {
        email2Tag = tag;
        email2 = null;
    }

    public void setEmail3Tag(AdcDataOperand tag) {
        email3Tag = tag;
        email3 = null;
    }

    public void setEmail4Tag(AdcDataOperand tag) {
        email4Tag = tag;
        email4 = null;
    }

    public void setMessage(AdcDataOperand msg) {
        message = msg;
    }

    public void setInprogressTag(AdcDataOperand tag) {
        inprogressTag = tag;
    }

    public void setSentStatus(AdcDataOperand tag) {
        sentStatus = tag;
    }

    public void setSuccessTag(AdcDataOperand tag) {
        successTag = tag;
    }

    public void setErrorTag(AdcDataOperand tag) {
        errorTag = tag;
    }

    public void setErrorResponseTag(AdcDataOperand errorResponseTag) {
        this.errorResponseTag = errorResponseTag;
    }

    public void setComments(Vector<AdcEmailComment> vecC) {
        comments = vecC;
    }

    public void setAttachEventErrorOption(boolean value) {
        attachEventErrorOption = value;
    }

    public void setAttachLogfileOption(boolean value) {
        attachLogfileOption = value;
    }

    public ServerType getServerTypeEnum() {
        return serverType;
    }

    public void setServerTypeEnum(ServerType serverType) {
        // Unlike setServerType, this does not mark the type as explicitly set, so a later
        // setSmtpIpAddress still resets it to IP_ADDRESS.
        this.serverType = serverType;
    }

    @Override
    public String getDeviceName() { return getSecureServerName(); }

    @Override
    public void setDeviceName(String deviceName) { setSecureServerName(deviceName); }

    @Override
    public List<AdcDataOperand> getDataOperands() {
        // Collects all twelve operand fields in a fixed order and drops the nulls, so the list
        // holds 0 to 12 entries. Literal strings and boolean flags are never included. The raw
        // fields are used here, not the resolving getters.
        return Stream.of(srcEmailTag, subject, message, email1Tag, email2Tag, email3Tag, email4Tag, inprogressTag, sentStatus, successTag, errorTag, errorResponseTag)
                .filter(op -> op != null).collect(Collectors.toList());
    }

    @Override
    public Object clone() {
        // A blank instance from the no-arg constructor gets its default serverType from the
        // feature check, and copy then overwrites it.
        return copy(new AdcInst_EMAIL());
    }

    @Override
    public Object copy(Object instruction) {
        // If the target is not an AdcInst_EMAIL, none of this class's fields are written and only
        // the superclass copy runs. Strings and booleans are assigned directly, while each
        // non-null operand is cloned so that editing the copy's operands leaves this instance's
        // untouched.
        if (instruction instanceof AdcInst_EMAIL) {
            AdcInst_EMAIL inst = (AdcInst_EMAIL) instruction;
            inst.enabled8 = enabled8;
            inst.serverType = serverType;
            inst.serverTypeSet = serverTypeSet;
            inst.smtpIpAddress = smtpIpAddress;
            inst.secureServerName = secureServerName;
            inst.srcEmail = srcEmail;
            inst.email1 = email1;
            inst.email2 = email2;
            inst.email3 = email3;
            inst.email4 = email4;
            inst.srcEmailTag = (srcEmailTag != null ? (AdcDataOperand) srcEmailTag.clone() : null);
            inst.subject = (subject != null ? (AdcDataOperand) subject.clone() : null);
            inst.message = (message != null ? (AdcDataOperand) message.clone() : null);
            inst.email1Tag = (email1Tag != null ? (AdcDataOperand) email1Tag.clone() : null);
            inst.email2Tag = (email2Tag != null ? (AdcDataOperand) email2Tag.clone() : null);
            inst.email3Tag = (email3Tag != null ? (AdcDataOperand) email3Tag.clone() : null);
            inst.email4Tag = (email4Tag != null ? (AdcDataOperand) email4Tag.clone() : null);
            inst.inprogressTag = (inprogressTag != null ? (AdcDataOperand) inprogressTag.clone() : null);
            inst.sentStatus = (sentStatus != null ? (AdcDataOperand) sentStatus.clone() : null);
            inst.successTag = (successTag != null ? (AdcDataOperand) successTag.clone() : null);
            inst.errorTag = (errorTag != null ? (AdcDataOperand) errorTag.clone() : null);
            inst.attachEventErrorOption = attachEventErrorOption;
            inst.attachLogfileOption = attachLogfileOption;
            inst.errorResponseTag = (errorResponseTag != null ? (AdcDataOperand) errorResponseTag.clone() : null);
            // Builds a fresh Vector of cloned comments, so adding to or removing from either list
            // does not affect the other. A null list stays null.
            inst.comments = (comments != null ? comments.stream().map(comment -> (AdcEmailComment) comment.clone())
                    .collect(Collectors.toCollection(Vector::new)) : null);
        }
        // Returns whatever the superclass copy returns, after this class's fields are filled in.
        return super.copy(instruction);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
        // Labels and operands are matched by position, so both lists must keep the same length
        // (seven) and order. Status operands and literal addresses are not tunable here.
        return toConstOperandEntries(
                Arrays.asList("Subject", "Message", "From", "Destination Email 1", "Destination Email 2", "Destination Email 3", "Destination Email 4"),
                Arrays.asList(getSubject(), getMessage(), getSrcEmailTag(), getEmail1Tag(), getEmail2Tag(), getEmail3Tag(), getEmail4Tag()));
    }

    @Override
    public String getInstructionName() {
        return "EMAIL";
    }

    public String generateCode() {
        return "EMAIL";
    }

    @Override
    public String toString() {
        return "AdcInst_EMAIL:" + super.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Unlike getDataOperands, this array is not filtered. It always has twelve slots, each
        // holding whatever its getter returns, and sentStatus sits third rather than ninth.
        return new AdcDataOperand[]{
                getSubject(),
                getMessage(),
                getSentStatus(),
                getSrcEmailTag(),
                getEmail1Tag(),
                getEmail2Tag(),
                getEmail3Tag(),
                getEmail4Tag(),
                getInprogressTag(),
                getSuccessTag(),
                getErrorTag(),
                getErrorResponseTag()
        };
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);

        // An address row is shown only for a non-null, non-empty address. An empty string falls
        // through to the server-name row, which is added even when secureServerName is null.
        // serverType is not consulted.
        if (smtpIpAddress != null && !smtpIpAddress.isEmpty()) {
            labeledAttributes.add("SMTP Server IP Address", getSmtpIpAddress());
        } else {
            labeledAttributes.add("SMTP Server Name", secureServerName);
        }

        labeledAttributes.add("From", getSrcEmailTag());
        labeledAttributes.add("Subject", getSubject());
        labeledAttributes.add("Message", getMessage());
        labeledAttributes.add("Destination Email 1", getEmail1Tag());
        labeledAttributes.add("Destination Email 2", getEmail2Tag());
        labeledAttributes.add("Destination Email 3", getEmail3Tag());
        labeledAttributes.add("Destination Email 4", getEmail4Tag());
        labeledAttributes.add("In Progress", getInprogressTag());
        labeledAttributes.add("Sent", getSentStatus());
        labeledAttributes.add("Success", getSuccessTag());
        labeledAttributes.add("Error", getErrorTag());
        labeledAttributes.add("Error Response", getErrorResponseTag());
        // The flags are boxed so they can go through the same add call as the operand rows.
        labeledAttributes.add("Attach Error and Event File", Boolean.valueOf(getAttachEventErrorOption()));
        labeledAttributes.add("Attach Log File", Boolean.valueOf(getAttachLogfileOption()));

        return labeledAttributes;
    }

    /**
     * Declaration order defines the ints used by getServerType and setServerType.
     */
    public enum ServerType {ACCOUNT_NAME, IP_ADDRESS}
}
