/*
 * Shows a dialog with the CPU's average scan time. The value is read by sending a system-data
 * request through the operation queue, and the scaled reply is written into a read-only field. The
 * action is enabled only while online; the dialog's Update button follows the same state through a
 * listener that lives as long as the dialog and is removed in its dispose. Each performAction
 * builds a new dialog and field into shared fields that ScanTimeRequest reads later, so a reply
 * lands in the most recently opened dialog. A request starts when the window opens and again on
 * each Update click.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.OperationQueue;
import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.ReplySender;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * The command used to ask the PLC for its average scan time.
 */
public class GetScanTimeAction extends AppAction {
    private static GetScanTimeAction instance = null;
    public static synchronized GetScanTimeAction getInstance() {
        return (instance==null) ? (instance = new GetScanTimeAction()) : instance;
    }
    
    /**
     * Replaced on every performAction; handleReply reads both fields when the reply arrives, not
     * when the request was created.
     */
    private BaseDialog dialog;
    private JTextField scanTimeField;
    
    protected GetScanTimeAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "GET_SCAN_TIME_MI"));
        // Registered once for the singleton and never removed, so it keeps the action's enabled
        // flag in step with the connection for the life of the program.
        ConnectionState.AddPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("Online")) {
                    setEnabled(evt.getNewValue().equals(Boolean.TRUE));
                    }
                }
            });
        setEnabled(ConnectionState.isOnline());
        }
    
    @Override
    public void performAction(ActionEvent e) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel("Average CPU Scan Time (Click Update to get value from CPU)"), BorderLayout.NORTH);
        scanTimeField = new JTextField(16);
        scanTimeField.setHorizontalAlignment(JTextField.CENTER);
        scanTimeField.setEditable(false);
        JPanel fieldPanel = new JPanel();
        fieldPanel.add(scanTimeField);
        fieldPanel.add(new JLabel("msec"));
        panel.add(fieldPanel, BorderLayout.WEST);
        final JButton updateButton = new JButton("Update");
        updateButton.setEnabled(ConnectionState.isOnline());
        updateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The wait cursor set here is reset only in handleReply.
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                new Thread(new ScanTimeRequest()).start();
                }
            });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
                }
            });
        JButton helpButton = new JButton("Help");
        HelpManager.bindHelpButton(panel, helpButton, "GET_SCAN_TIME");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(updateButton);
        buttonPanel.add(closeButton);
        buttonPanel.add(helpButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        class OnlineStateListener implements PropertyChangeListener {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("Online")) {
                    updateButton.setEnabled(evt.getNewValue().equals(Boolean.TRUE));
                    }
                }
            };
        // Held in a final local so the dispose override can remove exactly this listener; without
        // that, each opened dialog would leave a listener behind.
        final PropertyChangeListener onlineListener = new OnlineStateListener();
        ConnectionState.AddPropertyChangeListener(onlineListener);
        dialog = new BaseDialog(UiUtils.mainFrame(), "Get Scan Time", true) {
            @Override
            public void dispose() {
                super.dispose();
                ConnectionState.RemovePropertyChangeListener(onlineListener);
                }
            };   
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.bindCloseButton(closeButton);
        dialog.makeDefaultButton(closeButton);
        // The first read begins when the window opens, so the field fills without the user
        // pressing Update.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent windowEvent) {
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                new Thread(new ScanTimeRequest()).start();
                }
            });
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setVisible(true);
        }

    /**
     * The active link is read once for the ReplySender constructor and again as the operation
     * target in createReply.
     */
    private class ScanTimeRequest extends ReplySender {
        public ScanTimeRequest() {
            super(OperationQueue.getInstance(), PlcSessionManager.getActiveCommLink());
            }

        @Override
        public Operation createReply() {
            Operation op = new Operation();
            op.setTarget(PlcSessionManager.getActiveCommLink());
            op.setOperation(PlcCommands.Command.GET_SYSTEM_ID_DATA);
            Vector<Object> params = new Vector<Object>();
            params.add(1); // count
            AdcTagDefine.TagDataType tagType = AdcTagDefine.TagDataType.getEnum("SWR-001503");
            long SwrSysId = tagType.getSysId("SWR-001503");
            // A single system id is sent, matching the count of 1 above; it comes from the tag
            // type looked up for that identifier string.
            params.add(new long[] { SwrSysId });
            op.setData(params);
            // The request is its own listener, so the response comes back to handleReply on this
            // object.
            op.setListener(this);
            return op;
            }

        @Override
        public void handleReply(Object requester, Response reply) {
            dialog.setCursor(Cursor.getDefaultCursor());
            // Any non-zero status counts as failure, and the field keeps its previous text.
            if (reply.getStatus()!=0) {
                JOptionPane.showMessageDialog(dialog, "Cannot retrieve scan time from CPU", "Error", JOptionPane.ERROR_MESSAGE);
                }
            else {
                @SuppressWarnings("unchecked")
                Vector<Object> receivedParams = (Vector<Object>)reply.getData();
                // Index 1 of the reply vector holds the raw bytes; at most the first six are
                // examined.
                byte[] responseData = (byte[])receivedParams.get(1);
                int min = Math.min(responseData.length, 6);
                // Bytes [0,1] are skipped, the next 4 [2...5] hold the numeric value
                int rawValue = 0;
                // Bytes from index 2 onward are read big-endian. Example: 00 00 01 2C gives 300,
                // shown as 30.0. A reply of two bytes or fewer leaves 0, shown as 0.0, and a
                // five-byte reply uses only bytes 2 to 4.
                if (min>2) {
                    // Convert from 32 bit value to integer
                    rawValue = IntStream.range(2, min)
                        .map(i -> responseData[i] & 0x0000ff)
                        .reduce((v1, v2) -> v1 * 256 + v2)
                        .getAsInt();
                    }
                // Scale the raw CPU value by 1/10 for display in msec
                double scanTimeMs = rawValue / 10.0;
                scanTimeField.setText(String.valueOf(scanTimeMs));
                }
            }
        }
    }
