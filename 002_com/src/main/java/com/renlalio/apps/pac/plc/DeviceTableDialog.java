/*
 * A modal dialog base that lists devices in a sortable table. Refresh and a status label sit above
 * it, subclass-supplied buttons sit in a column to its right, and action, Close and Help buttons
 * sit at the bottom. Subclasses supply the table model, the timer and every callback. The
 * constructor builds the components, installs an address-aware sorter and triggers onRefresh once
 * the window opens. While a response is awaited, ResponseTimer ticks each second to count down
 * per-key timeouts and show the remaining time. Stopping it re-enables Refresh and runs its
 * one-shot stop listeners, and dispose always stops it first.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.apps.table.ComparatorRowSorter;
import com.renlalio.data.IpAddressUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import unnamed.EditableTable;
import unnamed.HelpManager;

@SuppressWarnings("serial")
public abstract class DeviceTableDialog<T> extends BaseDialog implements UiUtils.TableSupport {
	private EditableTable m_table;
	private JLabel m_statusLabel;
	private JButton m_refreshButton;
	private JButton m_actionButton;
	private ResponseTimer m_timer;
	private JPanel m_buttonPanel = new JPanel(new GridBagLayout());
	
	public DeviceTableDialog(String title) {
		super(UiUtils.activeWindow(), title, true, true);
		// The timer is created before initComponents, but its start and stop touch m_refreshButton
		// and m_statusLabel, so it must not be started until the components exist.
		m_timer = createTimer();
		initComponents();
		
		// Replaces the sorter auto-created in initComponents so that the sort column can use the
		// address comparator below.
		ComparatorRowSorter sorter = new ComparatorRowSorter(m_table.getModel());
		sorter.setComparator(getSortColumn(), (c1, c2) -> {
			String[] a1 = ((String)c1).split(":");
			String[] a2 = ((String)c2).split(":");

			long addr1 = IpAddressUtils.parseIpToLong(a1[0]);
			long addr2 = IpAddressUtils.parseIpToLong(a2[0]);
			
			if(addr1 > addr2) return 1;
			if(addr1 < addr2) return -1;
			if(a1.length == a2.length && a1.length != 1) {
				int p1 = Integer.valueOf(a1[1]);
				int p2 = Integer.valueOf(a2[1]);
				
				return p1 - p2;
			}
			return a1.length - a2.length;
		});
		m_table.setRowSorter(sorter);
		m_table.setPaintBackground(false);
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.addMouseListener(
			new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					// Only a plain left double-click with no modifier keys counts, and it is
					// routed through doClick so it behaves exactly like pressing the action
					// button.
					if(event.getButton() != MouseEvent.BUTTON1 || event.getModifiersEx() != 0) return;
					if(event.getClickCount() == 2)
						m_actionButton.doClick();
				}
			});
		m_table.getSelectionModel().addListSelectionListener(
			event -> {
				if(event.getValueIsAdjusting())
					return; // we only want the second fire
				
				onSelectionChanged();
			});
		setColumnWidths(computeColumnWidths(getColumnIndexes()));
		m_table.getTableHeader().setReorderingAllowed(false);
		
		// The first load is deferred to windowOpened because the dialog is modal and only becomes
		// visible after the constructor returns.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent event) {
				onRefresh();
			}
		});
		pack();
	}

	/**
	 * createTimer, createTableModel, getTablePreferredSize, getActionButtonText, getHelpId,
	 * getColumnIndexes and getSortColumn are called from this class's constructor, before subclass
	 * field initializers have run.
	 */
	abstract ResponseTimer createTimer();
	abstract AbstractTableModel createTableModel();
	abstract void onSelectionChanged();
	abstract void onRefresh();
	abstract void handleOption(boolean option);
	abstract void onSecondaryAction();
	abstract void onActionButton();
	abstract String getActionButtonText();
	abstract String getHelpId();
	abstract Dimension getTablePreferredSize();
	abstract int[] getColumnIndexes();
	abstract int getSortColumn();
	
	@Override
	public void dispose() {
		// The timer is stopped before disposal so its stop listeners run and no further ticks
		// touch the closed dialog.
		stopTimer();
		super.dispose();
	}
	
	/**
	 * Each button passes its fixed flag to handleOption, so a subclass can route a true/false pair
	 * of buttons through one handler.
	 */
	JButton createButton(String title, boolean option) {
		JButton button = new JButton(title);
		button.addActionListener(event -> handleOption(option));
		return button;
	}
	
	JButton createActionButton(String title) {
		JButton button = new JButton(title);
		button.addActionListener(event -> onSecondaryAction());
		return button;
	}
	
	/**
	 * Stacks the buttons down column 0 at equal width with a 5px gap. The trailing glue has
	 * weighty 1 and absorbs spare height, which keeps the buttons at the top; a second call adds
	 * another glue.
	 */
	void addButtons(JButton... buttons) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 5, 0);
		Stream.of(buttons).forEach(button -> m_buttonPanel.add(button, gc));
		
		gc.weighty = 1.0;
		m_buttonPanel.add(Box.createVerticalGlue(), gc);
	}

	/**
	 * A null return adds no footer. This is called from initComponents during construction.
	 */
	String getFooterText() {
		return null;
	}
	
	ResponseTimer getTimer() {
		return m_timer;
	}
	
	JButton getActionButton() {
		return m_actionButton;
	}
	
	public EditableTable getTable2() {
		return m_table;
	}
	
	int getSelectedModelRow() {
		int row = m_table.getSelectedRow();
		// Nothing selected yields -1. Otherwise the view index is converted because sorting
		// reorders view rows.
		return row < 0 ? row : m_table.convertRowIndexToModel(row);
	}
	
	List<Integer> getSelectedModelRows() {
		List<Integer> rows = new ArrayList<>();
		
		try {
			for(int viewRow : m_table.getSelectedRows())
				rows.add(m_table.convertRowIndexToModel(viewRow));
			
			// Model indexes are returned in ascending order; if conversion throws, the rows
			// collected so far are returned.
			Collections.sort(rows);
		} catch(Exception ex) {
			// ignore
		}
		return rows;
	}
	
	synchronized void stopTimer() {
		if(m_timer.isRunning())
			m_timer.stop();
	}
	
	void initComponents() {
		// TOP
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		add(topPanel, BorderLayout.NORTH);
		
		m_refreshButton = new JButton("Refresh");
		m_refreshButton.addActionListener(event -> onRefresh());
		topPanel.add(m_refreshButton);
		
		topPanel.add(Box.createHorizontalStrut(5));
		m_statusLabel = new JLabel("Done");
		topPanel.add(m_statusLabel);
		
		// CENTER
		m_table = new EditableTable() {
			public String getToolTipText(MouseEvent event) {
				String tip = null;
		        java.awt.Point p = event.getPoint();
		        int rowIndex = rowAtPoint(p);
		        int colIndex = columnAtPoint(p);

		        // Only column 5 gets a tooltip, showing its cell text. Over the empty area below
		        // the last row, rowAtPoint is -1 and getValueAt throws, which leaves the tip null.
		        if(colIndex == 5) {
		        	try {                               
		        		tip = getValueAt(rowIndex, colIndex).toString();
		        	} catch(RuntimeException e1) {
		        		//catch null pointer exception if mouse is over an empty line
		        	}
		        }
		        return tip;
		    }
		};
		
		m_table.setModel(createTableModel());
		m_table.setAutoCreateRowSorter(true);
		
		JScrollPane scrollPane = new JScrollPane(m_table);
		scrollPane.setPreferredSize(getTablePreferredSize());
		
		JPanel basePanel = new JPanel(new BorderLayout(5, 5));
		add(basePanel, BorderLayout.CENTER);

		basePanel.add(scrollPane, BorderLayout.CENTER);
		basePanel.add(m_buttonPanel, BorderLayout.EAST);
		
		String text = getFooterText();
		if(text != null) { 
			JLabel statusLabel = new JLabel(text, JLabel.LEFT);
			basePanel.add(statusLabel, BorderLayout.SOUTH);
		}
		
		// BOTTOM
		m_actionButton = new JButton(getActionButtonText());
		m_actionButton.addActionListener(event -> onActionButton());
		addEastButton(m_actionButton);
		
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(event -> dispose());
		addEastButton(closeButton);
		bindCloseButton(closeButton);
		
		JButton helpButton = new JButton("Help");
		addEastButton(helpButton);
		HelpManager.bindHelpButton(getRootPane(), helpButton, getHelpId());
	}

	@Override
	public JTable getTable() {
		return getTable2();
	}
	
	/**
	 * A Swing timer that is its own tick listener. Listeners registered by others through
	 * addActionListener do not fire on ticks; they run once when the timer stops and are then
	 * dropped.
	 */
	abstract class ResponseTimer extends javax.swing.Timer implements ActionListener {
		int m_timeoutSeconds = 0;
		int m_extraSeconds = 0;
		Map<T, Integer> m_pendingTimeouts = new HashMap<>();
		List<ActionListener> m_stopListeners = new Vector<>();
		
		ResponseTimer() {
			// With delay 0 passed here, the initial delay stays 0, so the first tick fires at once
			// and later ticks follow every 1000 ms.
			super(0, null);
			// Registers itself directly in listenerList, bypassing the overridden
			// addActionListener that would treat it as a stop listener.
			listenerList.add(ActionListener.class, this);
			
			setDelay(1000);
		}
		
		public void addActionListener(ActionListener l) {
			// Inserting at the front makes stop listeners run in reverse order of registration.
			m_stopListeners.add(0, l);
		}
		
		/**
		 * Each tick with time left shows the countdown, decrements every pending key and drops
		 * keys already at zero. For example, m_timeoutSeconds 3 shows 3, 2 and 1 on three ticks,
		 * and the fourth tick stops the timer.
		 */
		public void actionPerformed(ActionEvent event) {
			if(m_timeoutSeconds > 0) {
				m_statusLabel.setText("Waiting for response. Timeout: " + m_timeoutSeconds + " seconds");
				
				// Iterates a copy of the keys because entries are removed inside the loop.
				for(T key : new Vector<>(m_pendingTimeouts.keySet())) {
					Integer value = m_pendingTimeouts.get(key);
					if(value != null && value > 0)
						m_pendingTimeouts.put(key, value - 1);
					else
						m_pendingTimeouts.remove(key);
				}
				
				if(m_extraSeconds > 0)
					m_extraSeconds -= 1;
				m_timeoutSeconds -= 1;
			} else
				stopTimer();
		}
		
		public void start() {
			m_refreshButton.setEnabled(false);
			SwingUtilities.invokeLater(() -> super.start()); // run on the AWT event thread
		}
		
		public void stop() {
			SwingUtilities.invokeLater(() -> super.stop()); // run on the AWT event thread
			
			m_statusLabel.setText("Done");
			m_refreshButton.setEnabled(true);
			m_pendingTimeouts.clear();
			
			ActionEvent event = new ActionEvent(this, 0, null);
			m_stopListeners.forEach(l -> l.actionPerformed(event));
			m_stopListeners.clear();
		}
		
		/**
		 * Drops answered ids and sets the remaining timeout to the largest of m_extraSeconds and
		 * every still-pending count. With extra 2 and pending {a:5, b:3}, removing a gives 3; with
		 * nothing pending and extra 0, the next tick stops the timer.
		 */
		synchronized public void removePendingIds(List<T> ids) {
			m_pendingTimeouts.keySet().removeAll(ids);

			int timeoutSeconds = m_extraSeconds;
			for(T id : m_pendingTimeouts.keySet())
				timeoutSeconds = Math.max(timeoutSeconds, m_pendingTimeouts.get(id));
			
			m_timeoutSeconds = timeoutSeconds;
		}
		
	}
	
}
