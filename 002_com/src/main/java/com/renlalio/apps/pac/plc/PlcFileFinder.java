package com.renlalio.apps.pac.plc;

import com.renlalio.common.model.project.AdcProjectLink;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.Response;

/**
 * Finds a file on the PLC.
 *
 */
public class PlcFileFinder implements Runnable,
                                      ReplyListener {
    private AdcProjectLink projectLink;
    private int fileIndex;
    private String fileName;
    private PropertyChangeListener listener;

    /**
     * Instantiates a new PLC file finder.
     *
     * @param projectLink the project link
     * @param fileName the file name
     * @param listener the listener
     */
    public PlcFileFinder(AdcProjectLink projectLink,
                         String fileName,
                         PropertyChangeListener listener) {
        this.projectLink = projectLink;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * Issue the find-file command.
     *
     */
    @Override
    public void run() {
        // Without a project link, no command is sent. The listener gets a FindFile event with a
        // null new value straight away.
        if (this.projectLink == null) {
            this.listener.propertyChange(new PropertyChangeEvent(this,
                                                                 "FindFile",
                                                                 null,
                                                                 null));
        } else {
          PlcFacade facade = new PlcFacade();
          Vector inputs = new Vector();
          // The find command takes one input, the file name.
          inputs.add(this.fileName);
          facade.writeRawData(new Operation(this.projectLink,
                                                   PlcCommands.Command.FIND_FILE,
                                                   inputs, this));
        }
    }

    /**
     * Called when the reply is received.
     *
     * @param target the target
     * @param reply the reply
     */
    @Override
    public void handleReply(Object target, Response reply) {
        int rsi = reply.getStatus();
        Vector<Integer> data = (Vector<Integer>) reply.getData();
        // Only the first element is used. Null or empty data leaves the index at its previous
        // value, which is 0 if it was never set.
        if ((data != null) && ! data.isEmpty()) {
            this.fileIndex = data.get(0).intValue();
        }
        // The new value is the reply status. The listener reads the index through getFileIndex.
        PropertyChangeEvent ev =
            new PropertyChangeEvent(this,
                                    "FindFile",
                                    null,
                                    Integer.valueOf(rsi));
        this.listener.propertyChange(ev);
    }

    /**
     * Returns the file index.
     *
     * @return the file index
     */
    public int getFileIndex() {
        return this.fileIndex;
    }

}
