/*
 * Reads a PLC system's I/O configuration in two phases behind a modal progress dialog with a Stop
 * button. run queues the dialog display, sets the CPU state and runs ReadWorker on the calling
 * thread. The worker walks each discovery target, starting discovery and then polling its status,
 * and blocks on its own monitor until each reply arrives. When every target has finished, the
 * worker sends status 661 and the dialog reuses the same Operation to request the I/O
 * configuration. That reply is merged with the current PLC and stored in the project; errors,
 * timeouts and cancels end the session and close the dialog.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.system.SystemDiffs;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import unnamed.AsyncReplyTask;
import unnamed.DiscoveryReply;
import unnamed.ModuleAccess;
import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.ReplySender;
import unnamed.ResourceLoader;
import unnamed.RouteSource;
import unnamed.Response;

/**
 * Dialog that manages the steps to retrieve and display the PLC I/O
 * configuration.
 *
 */
public class PlcConnectDialog implements PlcModelBuilder,
                                         ActionListener,
                                         Runnable,
                                         DiscoveryReply {
    /**
     * One Operation is shared with the worker. It carries discovery commands first, then the
     * configuration read.
     */
    private Operation request;
    private SystemDiffs.DiffSystem system;
    private AdcProjectLink projectLink;
    private BaseDialog dialog;
    private Window owner;
    private JLabel statusLabel;
    private JButton stopButton;
    private ReadWorker worker;
    /**
     * Set on the event thread by Stop and read from other threads through isInterrupted and case
     * 13, hence volatile.
     */
    private volatile boolean cancelled;


    /**
     * Instantiates a new PLC connect dialog.
     *
     * @param owner the owner
     * @param projectLink the project link
     * @param system the system
     */
    public PlcConnectDialog(Window owner,
                            AdcProjectLink projectLink,
                            SystemDiffs.DiffSystem system) {
        this.owner = owner;
        this.projectLink = projectLink;
        this.system = system;
        dialog = new BaseDialog(this.owner,
                                "Read " + system + " Configuration",
                                true);
        // With closing disabled, the window ends only through a reply that disposes it; Stop only
        // raises the cancel flags.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setResizable(false);
        Container content = this.dialog.getContentPane();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        statusLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect",
                                                                "PLC_DISCOVER_MSG"));
        statusLabel.setAlignmentX(0.5f);
        content.add(statusLabel);
        content.add(Box.createVerticalStrut(5));
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        content.add(progressBar);
        content.add(Box.createVerticalStrut(10));
        stopButton = new JButton("Stop");
        stopButton.addActionListener(this);
        JPanel p = new JPanel();
        p.add(stopButton);
        content.add(p);
        dialog.pack();
    }

    /**
     * Perform the config retrieval.
     *
     */
    @Override
    public void run() {
        // Queued because the dialog is modal; setVisible blocks inside the event thread, so this
        // thread returns at once and goes on to start the read.
        SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    statusLabel.setText("Reading " +
                                        system +
                                        " Configuration...");
                    dialog.setVisible(true);
                }
            });
        // The worker checks this state before it starts discovery; any other value makes it report
        // status 906 instead.
        PlcSessionManager.setCpuState(1);
        this.request = new Operation();
        this.request.setTarget(projectLink);
        this.worker = new ReadWorker(system, this.request, this);
        // Called directly, not on a new thread, so this method returns only after discovery has
        // ended and, on success, the 661 hand-off has started the configuration read.
        worker.run();
    }

    /**
     * Handle Cancel
     *
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Cancelling takes effect at the worker's next reply, which it turns into a status 0 with
        // Boolean true; the button is disabled so the flag is only set once.
        cancelled = true;
        stopButton.setEnabled(false);
        worker.setCancelled(true);
    }


    @Override
    public boolean isInterrupted() {
        // Lets other code poll whether the user pressed Stop.
        return cancelled;
    }


    /**
     * Handle a reply.
     *
     * @param target the target
     * @param reply the reply
     */
    @Override
    public void handleReply(Object target, Response reply) {
        // 661 starts the configuration read from the calling thread. Every other reply is handled
        // on the event thread, after the queued setVisible.
        if (reply.getStatus() == 661 || SwingUtilities.isEventDispatchThread()) {
            // Replies that arrive on the event thread are also processed directly, because
            // invokeAndWait may not be called from that thread.
            processReply(target, reply);
            return;
        }
        try {
            // Blocks the sending thread until the event thread has processed the reply, so
            // anything written back into the reply, as case 771 does, is in place when this
            // returns.
            SwingUtilities.invokeAndWait(() -> processReply(target, reply));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // Failures inside processReply are rethrown unchecked with their original cause.
            throw new RuntimeException(e.getCause());
        }
    }

    private void processReply(Object target, Response reply) {
        switch (reply.getStatus()) {
            case 656: {
                statusLabel.setText("Retrieving CPU groups...");
            }
                break;
            case 659: {
                Integer operand = (Integer)reply.getData();
                // A null operand gives the plural form; for example, operand 3 shows "Retrieving
                // Protos X group 3...".
                String ending = operand != null ? " " + operand  : "s";
                statusLabel.setText("Retrieving Protos X group" + ending + "...");
            }
                break;
            case 657: {
                // Element 0 is the CPU group and element 1 the base; {2, 1} shows "Retrieving CPU
                // group 2 base 1...".
                int[] cpuPlusBase = (int[])reply.getData();
                statusLabel.setText("Retrieving CPU group " +
                                    cpuPlusBase[0] +
                                    " base " +
                                    cpuPlusBase[1] +
                                    "...");
            }
                break;
            case 658: {
                statusLabel.setText("Retrieving GS drive " + reply.getData() +
                                    "...");
            }
                break;
            case 0: {
                // Success is acted on only for the configuration read. During discovery, a status 0
                // carrying Boolean true reports a cancel.
                if (this.request.getOperation() == PlcCommands.Command.RETRIEVE_IO_CONFIG) {
                    // Closes the progress dialog before the merge step opens its own window.
                    dialog.dispose();
                    AdcPlc plc = (AdcPlc) reply.getData();
                    // This local named dialog is the merger and hides the field of the same name
                    // for the rest of this block.
                    PlcMerger dialog =  new PlcMerger(this.owner,
                                                                  PlcSessionManager.getCurrentPlc(),
                                                                  plc,
                                                                  system);
                    plc = dialog.mergeConfiguration();
                    // The project keeps its old configuration when the merge returns null, but
                    // updatePlc still receives the null.
                    if (plc != null) {
                        ProjectManager.getCurrentProject().setPlcConfig(plc);
                    }
                    PlcSessionManager.updatePlc(plc);
                } else if (Boolean.TRUE.equals(reply.getData())) {
                    PlcSessionManager.updatePlc(null);
                    dialog.dispose();
                }
            }
                break;
            // Sent by the worker before each repeated status poll; it ends the session only if
            // Stop was pressed.
            case 13 : {
                if (cancelled) {
                    PlcSessionManager.updatePlc(null);
                    dialog.dispose();
                }
            }
                break;
            case 655: {
                PlcSessionManager.updatePlc(null);
                dialog.dispose();
            }
                break;
            case 660 : {
                // Element 0 is the message and element 1 the title of the error box.
                String[] extra = (String[]) reply.getData();
                PlcSessionManager.updatePlc(null);
                dialog.dispose();
                JOptionPane.showMessageDialog(this.owner,
                                              extra[0],
                                              extra[1],
                                              JOptionPane.ERROR_MESSAGE);
            }
                break;
            case 661 : {
                // Turns the shared request from discovery into the configuration read, with this
                // dialog as listener and buildPlc, bound to the current system, as the module
                // callback; this replaces the system object the worker stored as data.
                this.request.setOperation(PlcCommands.Command.RETRIEVE_IO_CONFIG);
                this.request.setListener(this);
                this.request.setData((ModuleAccess.Callback) (request, builder) ->
                    buildPlc(request, system, builder));
                PlcFacade facade = new PlcFacade();
                facade.writeRawData(this.request);

            }
                break;
           case 771: {
                dialog.setVisible(false);
                // Hides the progress window while the resolution dialog is up, then writes the
                // chosen system, or null when the button bar is disabled, back into the same
                // Response.
                PxResolutionDialog px = new PxResolutionDialog(reply.getData());
                px.setVisible(true);
                Object data = px.isButtonBarEnabled() ? px.getPxSystem() : null;
                reply.setData(data);
            }
                break;
            case 770 :
            case 772 :
            case 773 : {
                PlcSessionManager.updatePlc(null);
                dialog.dispose();
                // These statuses carry a plain message string and share one fixed title.
                String[] extra = {(String)reply.getData(),
                                 "Protos X Validation Error"};
                JOptionPane.showMessageDialog(this.owner,
                                              extra[0],
                                              extra[1],
                                              JOptionPane.ERROR_MESSAGE);
            }
                break;
            default: {
                PlcSessionManager.updatePlc(null);
                dialog.dispose();
                String message;
                Object msg = reply.getData();
                // A string payload is shown as it is; otherwise a bundle message naming the PLC is
                // built, and target must then be an AdcProjectLink or the cast fails.
                if (msg instanceof String) {
                    message = (String)msg;
                } else {
                    String prefix = "apps/uilabels/AdcPlcConnect";
                    String field = "FAILED_READ_IO_INVENTORY";
                    message = ResourceLoader.getBundleString(prefix,
                                                             field,
                                                             ((AdcProjectLink)target).getPlcName());
                }
                String title =  ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect",
                                                                   "ERROR"); 
                JOptionPane.showMessageDialog(this.owner,
                                              message,
                                              title,
                                              JOptionPane.ERROR_MESSAGE);
            }
                break;
        }
    }

    /**
     * Worker that runs the system discovery commands.
     *
     */
    public static class ReadWorker extends ReplySender {
        /**
         * Fields other than cancelled are changed under this object's monitor, by run and by the
         * synchronized handleReply.
         */
        private Operation request;
        private SystemDiffs.DiffSystem system;
        private ReplyListener callback;
        /**
         * Keeps the inner loop in run going while the current target still expects another
         * command.
         */
        private boolean waitingForReply;
        /**
         * True when the current target's discovery finished cleanly; its value after the loop
         * decides whether 661 is sent.
         */
        private boolean retryNeeded;
        private int retryCount;
        // Time between status polls in seconds
        private int pollIntervalSec;
        // Maximum number of status polls
        private int maxRetries;
        /**
         * Written from the event thread through setCancelled while the reply thread reads it,
         * hence volatile.
         */
        private volatile boolean cancelled;

        /**
         * Instantiates a new read worker.
         *
         * @param system the system
         * @param request the request
         * @param callback the callback
         */
        public ReadWorker(SystemDiffs.DiffSystem system,
                          Operation request,
                          ReplyListener callback) {
            // Poll timing and limits come from AsyncReplyTask; with 2 seconds and 5 polls, a
            // target may take five 2-second waits before it times out.
            this.pollIntervalSec = AsyncReplyTask.getPollSeconds();
            this.maxRetries = AsyncReplyTask.getPollCount();
            this.system = system;
            this.request = request;
            this.callback = callback;
        }

        /**
         * Returns the request handled by this worker.
         *
         */
        @Override
        public Operation createReply() {
            return this.request;
        }

        /**
         * Perform the step to read the PLC configuration.
         *
         */
        @Override
        public synchronized void run() {
            // Starting true means a system with no targets skips the loop and goes straight to the
            // 661 hand-off.
            this.retryNeeded = true;
            if (PlcSessionManager.getCpuState() == 1) {
                this.request.setData(this.system);
                this.request.setListener(this);
                this.system.initIterator(((AdcProjectLink)this.request.getTarget())
                                         .getProjectVersion());
                // Each target starts with a fresh START_SYSTEM_DISCOVERY; handleReply may switch
                // the operation to status polling for later passes.
                while (this.system.moveNext()) {
                    this.waitingForReply = true;
                    this.retryNeeded = false;
                    this.request.setOperation(PlcCommands.Command.START_SYSTEM_DISCOVERY);
                    while (this.waitingForReply) {
                        // Each pass runs the inherited sender with the request's current
                        // operation, then waits; wait releases the monitor so the synchronized
                        // handleReply can run and notify.
                        super.run();
                        try {
                            this.wait();
                        } catch (InterruptedException ignore) {
                        }
                    }
                }
                // Reached true only if the last target finished cleanly; deliver drains the
                // iterator and clears this flag on every failure or cancel.
                if (this.retryNeeded) {
                    this.callback.handleReply(this.request.getTarget(),
                                              new Response(661));
                }
            } else {
                this.callback.handleReply(this.request.getTarget(),
                                          new Response(906));
            }
        }

        /**
         * Handle a discovery reply.
         *
         * @param target the target
         * @param reply the reply
         */
        @Override
        public synchronized void handleReply(Object target, Response reply) {
            int status = reply.getStatus();
            if (status == 660) {
                this.waitingForReply = false;
                // An error from a source other than system counts as finished and moves on to the
                // next target without being shown; from the system source it is delivered and ends
                // discovery.
                this.retryNeeded = this.system.getSource() != RouteSource.Source.system;
                if (! this.retryNeeded) {
                    deliver(target, reply);
                }
            } else if (cancelled) {
                this.waitingForReply = false;
                this.retryNeeded = false;
                deliver(target, new Response(0,
                                                Boolean.valueOf(cancelled)));
            } else if (this.request.getOperation() == PlcCommands.Command.START_SYSTEM_DISCOVERY) {
                // An accepted start switches the next pass to status polling with a fresh retry
                // count; any other status is delivered as a failure.
                this.waitingForReply = reply.getStatus() == 0;
                this.retryNeeded = this.waitingForReply;
                if (this.retryNeeded) {
                    this.request.setOperation(PlcCommands.Command.GET_SYSTEM_DISCOVERY_STATUS);
                    this.retryCount = 0;
                } else {
                    deliver(target, reply);
                }
            } else if (status == 0) {
                // A status payload equal to 0 marks the target finished; any other value means it
                // must be polled again.
                this.retryNeeded =
                    reply.getData().equals(0);
                this.waitingForReply = false;
                if (! this.retryNeeded) {
                    if (this.retryCount < this.maxRetries) {
                        this.waitingForReply = true;
                        try {
                            // Sleeps while holding the worker's monitor, then sends status 13 so
                            // the dialog can act on a pending cancel before the next poll.
                            Thread.sleep(this.pollIntervalSec * 1000);
                        } catch (InterruptedException ignore) {
                        }
                        this.retryCount++;
                        this.callback.handleReply(target,
                                                  new Response(13));
                    } else {
                        // Past maxRetries, a status 1 message naming the target and its suggested
                        // solution is delivered, which the dialog shows as an error.
                        SystemDiffs.DiffSystem.DiffTarget current = this.system.currentTarget();
                        deliver(target,
                                new Response(1,
                                                current +
                                                " discovery timed out. Please try again " +
                                                current.getSolution() + "."));
                    }
                }
            } else {
                this.waitingForReply = false;
                deliver(target, reply);
            }
            // Wakes the wait in run so it can recheck waitingForReply.
            this.notify();
        }

        private void setCancelled(boolean b) {
            this.cancelled = b;
        }

        private void deliver(Object target, Response reply) {
            this.callback.handleReply(target, reply);
            // Exhausts the target iterator so the outer loop in run ends after the current target.
            while (this.system.moveNext()) { }
        }
    }

}
