/*
 * Shows the entries held by DebugLog in a Swing window, rebuilt as HTML every three seconds on a
 * background thread's cue until the frame is disposed. LogPanel builds the controls. Its direction
 * checkboxes and its payload checkbox filter the entries for both refreshLog, which renders HTML
 * into the text pane, and copyLog, which puts the same filtered set on the system clipboard as
 * plain text. The pause and disposed flags are static, so every console instance and its refresh
 * thread share them and read them on each pass. DebugLog owns the entries and the payload and
 * limit settings; the window reads them and writes the settings back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * The DtlsDebugConsole class monitors and displays transmitted and received
 * messages for DTLS communication.
 */
public class DtlsDebugConsole extends JFrame {
  
  /**
   * Panel for display of log entries.
   */
  private LogPanel logPanel;
  
  /**
   * Panel showing log information for debugging DTLS connectivity.
   */
  private static class LogPanel extends JPanel {
    
    /**
     * Create a panel for displaying current log entries.
     */
    LogPanel() {
      // GridBagLayout places each control by column and row. rowIdx is advanced only after the
      // last control of a row, so the label and field that follow the first checkbox share its
      // row.
      super(new GridBagLayout());
      setPreferredSize(new Dimension(800, 600));
      
      int rowIdx = 0;
      
      showBytesBox = new JCheckBox("Show Bytes");
      // The checkbox starts from the shared DebugLog setting. Toggling it writes the setting back
      // and redraws at once, so payload lines appear or vanish without waiting for the timer.
      showBytesBox.setSelected(DebugLog.isPrintPayload());
      showBytesBox.addActionListener(e -> {
        DebugLog.setPrintPayload(showBytesBox.isSelected());
        refreshLog();
      });
      add(showBytesBox, new GridBagConstraints(0, rowIdx, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
      
      JLabel messageLimitLabel = new JLabel("Message Limit: ");
      limitField = new JTextField("" + DebugLog.getMaxEntries());
      limitField.setMinimumSize(new Dimension(60, 25));
      limitField.addKeyListener(new KeyAdapter() {
        
        @Override
        public void keyTyped(KeyEvent e) {
          // keyTyped is delivered before the character is inserted, so the candidate value is the
          // current text with the typed key put in place of the selection at the caret. A deletion
          // is already done on key press, so the text is taken as it is. For example, text "5"
          // followed by '0' gives "50".
          String val = limitField.getText();
          char c = e.getKeyChar();
          if (c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
            val = val.substring(0, limitField.getSelectionStart()) + c + val.substring(limitField.getSelectionEnd());
          }
          try {
            int limit = Integer.parseInt(val);
            // The limit is clamped to 10..10000. Typing "5" into an empty field parses as 5 and
            // stores 10 in DebugLog, while the field itself still shows "5".
            if (limit < 10) {
              limit = 10;
            }
            else if (limit > 10000) {
              limit = 10000;
            }
            DebugLog.setMaxEntries(limit);
          }
          catch (NumberFormatException ex) {
            // A key that would make the text non-numeric, such as a letter, is consumed so it
            // never reaches the field, and the stored limit stays unchanged.
            e.consume();
          }
        }
      });
      add(messageLimitLabel, new GridBagConstraints(1, rowIdx, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 5, 10), 0, 0));
      add(limitField, new GridBagConstraints(2, rowIdx++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
      
      showSentBox = new JCheckBox("Show Sent Messages");
      showSentBox.setSelected(true);
      showSentBox.addActionListener(e -> {
        refreshLog();
      });
      add(showSentBox, new GridBagConstraints(0, rowIdx++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
      
      showReceivedBox = new JCheckBox("Show Received Messages");
      showReceivedBox.setSelected(true);
      showReceivedBox.addActionListener(e -> {
        refreshLog();
      });
      add(showReceivedBox, new GridBagConstraints(0, rowIdx++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
      
      pauseBox = new JCheckBox("Pause Updates");
      pauseBox.addActionListener(e -> {
        // This only sets the flag the refresh thread checks. Checkbox changes and Clear still
        // redraw the pane while paused.
        paused = pauseBox.isSelected();
      });
      add(pauseBox, new GridBagConstraints(0, rowIdx++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
      
      JButton copyLogButton = new JButton("Copy Log to Clipboard");
      copyLogButton.addActionListener(e -> {
        copyLog();
      });
      add(copyLogButton, new GridBagConstraints(0, rowIdx, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
      
      JButton clearButton = new JButton("Clear Log");
      clearButton.addActionListener(e -> {
        // This empties DebugLog itself, not just the view, so the cleared entries are gone for
        // every later refresh and copy.
        DebugLog.clearEntries();
        refreshLog();
      });
      add(clearButton, new GridBagConstraints(2, rowIdx++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
      
      logPane = new JTextPane();
      logPane.setContentType("text/html");
      // With this property the HTML pane uses the component's own font and foreground instead of
      // the HTML defaults.
      logPane.putClientProperty (JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
      // The pane sits inside a plain panel within the scroll pane, so it is laid out at its
      // preferred width. Long lines therefore scroll horizontally instead of wrapping.
      JPanel pnl = new JPanel(new BorderLayout());
      pnl.add(logPane);
      
      logScroll = new JScrollPane(pnl);
      logScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      // This is the only row with weight 1,1 and BOTH fill. The log area spans all three columns
      // and takes every extra pixel when the window grows.
      add(logScroll, new GridBagConstraints(0, rowIdx++, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
      
      // The first fill happens here, so the window shows entries before the timer's first pass.
      refreshLog();
    }
    
    /**
     * Scroll pane for log.
     */
    private JScrollPane logScroll;
    /**
     * Text pane for log entries.
     */
    private JTextPane logPane;
    /**
     * Show outgoing messages checkbox.
     */
    private JCheckBox showSentBox;
    /**
     * Show incoming messages checkbox.
     */
    private JCheckBox showReceivedBox;
    /**
     * Show message bytes checkbox.
     */
    private JCheckBox showBytesBox;
    /**
     * Pause log update checkbox.
     */
    private JCheckBox pauseBox;
    /**
     * Max log entry count field.
     */
    private JTextField limitField;

    /**
     * Refresh log entry content.
     */
    void refreshLog() {
      // Both scroll positions are captured before setText, because replacing the document moves
      // the view back.
      JScrollBar vScroll = logScroll.getVerticalScrollBar();
      final int vertPos = vScroll.getValue();
      JScrollBar hScroll = logScroll.getHorizontalScrollBar();
      final int horzPos = hScroll.getValue();
      // Only the map's values are used, in the map's own iteration order.
      Map log = DebugLog.getEntries();
      StringBuffer sb = new StringBuffer();
      final boolean showSent = showSentBox.isSelected();
      final boolean showReceived = showReceivedBox.isSelected();
      for (DebugLog.LogEntry entry : (Collection<DebugLog.LogEntry>) log.values()) {
        appendHtmlEntry(sb, entry, showSent, showReceived);
      }
      logPane.setText(sb.toString() + "<br/>&nbsp;");
      // Restoring is deferred with invokeLater so it runs after the pane has laid out the new
      // text. If it were set straight away, that layout would override it and the view would jump
      // on every refresh. This method is called on the event thread, from the timer's posted task
      // and from event handlers.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          vScroll.setValue(vertPos);
          hScroll.setValue(horzPos);
        }
      });
    }
    
    /**
     * Copy log to clipboard.
     */
    void copyLog() {
      // The same direction and payload filters as the display apply here, so the clipboard holds
      // what is shown, without HTML and with CRLF line ends.
      Map log = DebugLog.getEntries();
      StringBuffer sb = new StringBuffer();
      final boolean showSent = showSentBox.isSelected();
      final boolean showReceived = showReceivedBox.isSelected();
      for (DebugLog.LogEntry entry : (Collection<DebugLog.LogEntry>) log.values()) {
        appendPlainEntry(sb, entry, showSent, showReceived);
      }
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection cliptext = new StringSelection(sb.toString());
      // The StringSelection also serves as the clipboard owner, since it implements
      // ClipboardOwner.
      clipboard.setContents(cliptext, cliptext);
    }

    /**
     * Append formatted log entry for display in text pane.
     */
    void appendHtmlEntry(StringBuffer sb, DebugLog.LogEntry entry, boolean showSent, boolean showReceived) {
      // An outgoing entry passes only if showSent is set, and an incoming one only if showReceived
      // is set. With both unchecked, nothing is appended.
      if ((showSent && entry.outgoing) || (showReceived && !entry.outgoing)) {
        // Each entry starts with a line break, so the output begins with <br/>. Outgoing entries
        // use a blue colour and incoming ones a green one.
        sb.append ("<br/><span font-family='Courier New' color='" + (entry.outgoing ? "#0000A0" : "00A000") + "'>");
        sb.append("[" + entry.getTimestamp() + "][" + entry.getDirection() + "] ");
        sb.append(entry.message);
        // The hex payload goes on its own indented line under the message.
        if (showBytesBox.isSelected()) {
          sb.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;" + entry.getPayloadHex());
        }
        sb.append("</span>");
      }
    }
    
    /**
     * Append formatted log entry for copy to clipboard.
     */
    void appendPlainEntry(StringBuffer sb, DebugLog.LogEntry entry, boolean showSent, boolean showReceived) {
      if ((showSent && entry.outgoing) || (showReceived && !entry.outgoing)) {
        sb.append("[" + entry.getTimestamp() + "][" + entry.getDirection() + "] ");
        sb.append(entry.message);
        if (showBytesBox.isSelected()) {
          // The payload gets its own line, and every entry ends with CRLF.
          sb.append("\r\n" + entry.getPayloadHex());
        }
        sb.append("\r\n");
      }
    }
  }

  /**
   * Timer thread stop flag.
   */
  private static volatile boolean disposed = false;
  /**
   * Pause flag.
   */
  private static volatile boolean paused = false;
  /**
   * Refresh thread of this console.
   */
  private Thread refreshTimer;
  
  /**
   * Create frame for displaying log entries and set update refresh timer.
   */
  public DtlsDebugConsole() {
    super("DTLS Debug Console");
    // DISPOSE_ON_CLOSE sends the window's close through the overridden dispose, which sets the
    // stop flag for the refresh thread.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    setLocation(new Point(300,300));
    setPreferredSize(new Dimension(810,630));
    logPanel = new LogPanel();
    getContentPane().add(logPanel, BorderLayout.CENTER);
    pack();
    setVisible(true);
    // The flag is static, so a console closed earlier leaves it true. Without this reset, the new
    // refresh thread would exit on its first pass.
    DtlsDebugConsole.disposed = false;
    // On each pass the thread refreshes unless paused, then sleeps 3000 ms. It ends when the
    // disposed flag is seen or when the sleep is interrupted. The flag is checked only between
    // sleeps, so dispose also interrupts this thread to end it at once.
    refreshTimer = new Thread() {
      public void run() {
        while (true) {
          if (!DtlsDebugConsole.disposed) {
            if (!paused) {
              SwingUtilities.invokeLater(() -> logPanel.refreshLog());
            }
            try {
              Thread.sleep(3000);
            }
            catch (InterruptedException e) {
              e.printStackTrace();
              break;
            }
          }
          else {
            break;
          }
        }
      }
    };
    refreshTimer.start();
  }
  
  @Override
  public void dispose() {
    // The flag is set before the frame is torn down. This console's refresh thread is interrupted,
    // so it stops without waiting for its current sleep.
    DtlsDebugConsole.disposed = true;
    if (refreshTimer != null) {
      refreshTimer.interrupt();
    }
    super.dispose();
  }
}
