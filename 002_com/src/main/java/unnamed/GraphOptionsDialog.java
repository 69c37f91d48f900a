/*
 * Dialog that lets the user edit a chart's three colors, its history count, offset multiplier and
 * smoothing factor. The constructor builds the widgets through initComponents, then fills the
 * color swatches and the value combos from the chart's current settings. The color buttons share
 * one handler that opens a color chooser and keeps the pick in a pending field and its swatch,
 * leaving the chart itself unchanged. OK, Cancel and the window close button all end in
 * applyAndClose. Only OK, with result 1, pushes pending colors and selected combo values to the
 * chart, and every path then hides and disposes the dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.AbstractTagChart;
import com.renlalio.apps.ui.BaseDialog;

/**
 * Dialog used to show chart options.
 *
 */
public class GraphOptionsDialog
extends BaseDialog {
	/**
	 * Label and value arrays are paired by index, so each label array must keep the same length
	 * and order as its value array; for example historyLabels[2], "1 min", pairs with
	 * historyValues[2], 240.
	 */
	private static final Integer[] historyValues = new Integer[] { 60, 120, 240, 480, 720, 960, 1200 };
	private static final Integer[] offsetValues = new Integer[] { 2, 10, 20, 200, 1000 };
	private static final String[] historyLabels = new String[] { "15 sec", "30 sec", "1 min", "2 min", "3 min", "4 min", "5 min" };
	private static final String[] offsetLabels = new String[] { "10", "50", "100", "1000", "5000" };
	private static final String[] smoothingLabels = new String[] { "1", "2", "3", "4", "5" };
	/**
	 * Smoothing values are Double because applyAndClose casts the smoothing combo's value to
	 * Double; history and offset values must stay Integer for the same reason.
	 */
	private static final Double[] smoothingValues = new Double[] { 0.4, 0.5, 0.6, 0.7, 0.8 };

	private JPanel backgroundSwatch = null;
	private JPanel labelSwatch = null;
	private JPanel gridSwatch = null;
	/**
	 * Pending color picks: null means the user chose nothing for that color, and applyAndClose
	 * then leaves the chart's color as it is.
	 */
	private Color backgroundColor = null;
	private Color gridColor = null;
	private Color labelColor = null;
	/**
	 * Chart whose settings are read when the dialog opens and written only when OK is pressed.
	 */
	private AbstractTagChart chart;

	/**
	 * Constructor passes in parent frame and chart.
	 * 
	 * @param window the parent frame.
	 * @param chart the chart whose options are edited.
	 */
	public GraphOptionsDialog(Window window, AbstractTagChart chart) {
		super(window, "Graph Options", true);
		this.chart = chart;
		this.setResizable(false);
		
		// Must run before the swatch and combo setup below, since it creates the buttons and
		// combos that those lines use; calling them earlier would hit null fields.
		initComponents();

		backgroundSwatch = new JPanel();
		labelSwatch = new JPanel();
		gridSwatch = new JPanel();
		backgroundSwatch.setSize(30, 10);
		gridSwatch.setSize(30, 10);
		backgroundSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		gridSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Swatches start with the chart's current colors and sit inside the buttons, so each
		// button shows its color; the picker handler later recolors them as a preview.
		backgroundSwatch.setBackground(chart.getPanelBackground());
		labelSwatch.setBackground(chart.getLabelColor());
		gridSwatch.setBackground(chart.getGridColor());
		backgroundButton.add(backgroundSwatch);
		gridButton.add(gridSwatch);
		labelsButton.add(labelSwatch);
		
		// Each combo gets parallel label and value lists, then setValue2 receives the chart's
		// current value, boxed to match the list's element type: Integer here, Double for
		// smoothing.
		historyCombo.onValuesChanged(Arrays.asList(historyLabels), Arrays.asList(historyValues));
		historyCombo.setValue2(Integer.valueOf(chart.getHistoryCount()));
		
		offsetMultiplier.onValuesChanged(Arrays.asList(offsetLabels), Arrays.asList(offsetValues));
		offsetMultiplier.setValue2(Integer.valueOf(chart.getOffsetMultiplier()));
		
		smoothingCombo.onValuesChanged(Arrays.asList(smoothingLabels), Arrays.asList(smoothingValues));
		smoothingCombo.setValue2(Double.valueOf(chart.getSmoothingFactor()));
	}

	/**
	 * Choose from color swatch.
	 * 
	 * @param ae the action event which triggered the method.
	 */
	private void ubtnBackgroundActionPerformed(ActionEvent ae) {
		// Shared by all three color buttons; the event source, compared by identity, decides which
		// color is edited. Each chooser opens on the chart's current color rather than on an
		// earlier pending pick, so picking the same button twice starts again from the chart's
		// value.
		Color tempColor = null;
		if (ae.getSource() == backgroundButton) {
			tempColor = JColorChooser.showDialog(
				new JColorChooser(this.chart.getPanelBackground()),
				"Choose Color",
				this.chart.getPanelBackground()
			);
			// showDialog returns null when the chooser is cancelled or closed, and then the
			// pending color and swatch stay unchanged; otherwise only they change, and the chart
			// waits for OK.
			if (tempColor != null) {
				this.backgroundColor = tempColor;
				this.backgroundSwatch.setBackground(backgroundColor);
			}
		}
		else if (ae.getSource() == gridButton) {
			tempColor = JColorChooser.showDialog(
				new JColorChooser(this.chart.getGridColor()),
				"Choose Color",
				this.chart.getGridColor()
			);
			if (tempColor != null) {
				this.gridColor = tempColor;
				this.gridSwatch.setBackground(gridColor);
			}
		}
		else if (ae.getSource() == labelsButton) {
			tempColor = JColorChooser.showDialog(
				new JColorChooser(this.chart.getLabelColor()),
				"Choose Color",
				this.chart.getLabelColor()
			);
			if (tempColor != null) {
				this.labelColor = tempColor;
				this.labelSwatch.setBackground(labelColor);
			}
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Every widget is created first, because the GroupLayouts below refer to these instances.
        this.lookPanel = new JPanel();
        this.buttonGroup = new ButtonGroup();
        this.smoothingCombo = new ValueComboBox();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.colorPanel = new JPanel();
        this.backgroundLabel = new JLabel();
        this.backgroundButton = new JButton();
        this.gridLabel = new JLabel();
        this.gridButton = new JButton();
        this.labelsLabel = new JLabel();
        this.labelsButton = new JButton();
        this.graphOptionsPanel = new JPanel();
        this.historyCombo = new ValueComboBox();
        this.historyLabel = new JLabel();
        this.offsetLabel = new JLabel();
        this.offsetMultiplier = new ValueComboBox();

        this.lookPanel.setBorder(BorderFactory.createTitledBorder("Look and Feel"));
        this.lookPanel.setPreferredSize(new Dimension(475, 339));

        GroupLayout lookPanelLayout = new GroupLayout(this.lookPanel);
        this.lookPanel.setLayout(lookPanelLayout);
        lookPanelLayout.setHorizontalGroup(lookPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 87, Short.MAX_VALUE));
        lookPanelLayout.setVerticalGroup(lookPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 21, Short.MAX_VALUE));

        // A ten-entry string model is set here; the constructor later calls onValuesChanged on
        // this combo with five labels and Double values, which applyAndClose casts.
        this.smoothingCombo.setModel(new DefaultComboBoxModel<>(new String[] { "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0" }));
        this.smoothingCombo.getAccessibleContext().setAccessibleName("smoothtingFactor");

        // Closing the window from its title bar goes through onClosing, which discards pending
        // choices exactly as Cancel does.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onClosing(evt);
            }
        });

        this.okButton.setText("OK");
        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onOk(evt);
            }
        });

        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCancel(evt);
            }
        });

        this.colorPanel.setBorder(BorderFactory.createTitledBorder("Color Options"));
        this.colorPanel.setPreferredSize(new Dimension(475, 339));

        this.backgroundLabel.setText("Graph Background:");

        this.backgroundButton.setForeground(new Color(51, 51, 255));
        this.backgroundButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.backgroundButton.setIconTextGap(0);
        this.backgroundButton.setMargin(new Insets(2, 2, 2, 2));
        this.backgroundButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ubtnBackgroundActionPerformed(evt);
            }
        });

        this.gridLabel.setText("Graph Grid:");

        this.gridButton.setForeground(new Color(51, 51, 255));
        this.gridButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.gridButton.setIconTextGap(0);
        this.gridButton.setMargin(new Insets(2, 2, 2, 2));
        this.gridButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ubtnBackgroundActionPerformed(evt);
            }
        });

        this.labelsLabel.setText("Graph Labels:");

        this.labelsButton.setForeground(new Color(51, 51, 255));
        this.labelsButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.labelsButton.setIconTextGap(0);
        this.labelsButton.setMargin(new Insets(2, 2, 2, 2));
        this.labelsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ubtnBackgroundActionPerformed(evt);
            }
        });

        GroupLayout colorPanelLayout = new GroupLayout(this.colorPanel);
        this.colorPanel.setLayout(colorPanelLayout);
        // Color row: a label followed by a 35-pixel-wide button, repeated three times, with
        // 18-pixel gaps between the pairs and stretchable space after the last.
        colorPanelLayout.setHorizontalGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(colorPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.backgroundLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.backgroundButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.gridLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.gridButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.labelsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.labelsButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        colorPanelLayout.setVerticalGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(colorPanelLayout.createSequentialGroup().addGroup(colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.backgroundLabel).addComponent(this.gridLabel).addComponent(this.gridButton, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(this.backgroundButton, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(this.labelsButton, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(this.labelsLabel)).addContainerGap()));

        this.graphOptionsPanel.setBorder(BorderFactory.createTitledBorder("Graph Options"));
        this.graphOptionsPanel.setPreferredSize(new Dimension(475, 339));

        this.historyCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onHistoryChanged(evt);
            }
        });

        this.historyLabel.setText("Graph History");
        this.offsetLabel.setText("Boolean Offset Mulitiplier");

        GroupLayout graphOptionsPanelLayout = new GroupLayout(this.graphOptionsPanel);
        this.graphOptionsPanel.setLayout(graphOptionsPanelLayout);
        // History label and combo come first, then the offset label, pushed right by a stretchable
        // gap, then the offset combo set flush against the panel edge by a zero gap.
        graphOptionsPanelLayout.setHorizontalGroup(graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(graphOptionsPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.historyLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.historyCombo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).addGap(31, 31, 31).addComponent(this.offsetLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.offsetMultiplier, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)));
        graphOptionsPanelLayout.setVerticalGroup(graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(graphOptionsPanelLayout.createSequentialGroup().addGroup(graphOptionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.historyLabel).addComponent(this.historyCombo, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).addComponent(this.offsetLabel).addComponent(this.offsetMultiplier, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // Both panels share one column with a preferred width of 410 pixels, and OK and Cancel are
        // trailing-aligned beneath them.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.graphOptionsPanel, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE).addComponent(this.colorPanel, GroupLayout.PREFERRED_SIZE, 410, GroupLayout.PREFERRED_SIZE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(this.okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cancelButton))).addContainerGap()));

        // linkSize gives OK and Cancel the same width, that of the wider of the two.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { this.cancelButton, this.okButton });

        // Vertically the color panel is fixed at 53 pixels and the options panel at 54, 18 pixels
        // apart, followed by the row of buttons.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.colorPanel, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.graphOptionsPanel, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton).addComponent(this.okButton)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // pack runs last so the dialog is sized from the completed layouts.
        this.pack();
    }// </editor-fold>

    private void onHistoryChanged(ActionEvent evt) {

    }

    private void onOk(ActionEvent evt) {
        // OK passes 1, the only result under which applyAndClose writes to the chart.
        this.applyAndClose(1);
    }

    private void onCancel(ActionEvent evt) {
    	this.applyAndClose(0);
    }

    private void onClosing(WindowEvent evt) {
    	this.applyAndClose(0);
    }
    
	private void applyAndClose(int result) {
		// 1 applies the pending changes; 0, from Cancel or a window close, applies nothing. Hiding
		// and disposing happen either way.
		this.result = result;
		if (result == 1) {
			// Each color is applied only if a pick was made; for example, choosing only a grid
			// color calls applyGridColor alone and leaves the background and label colors
			// untouched.
			if (this.backgroundColor != null) {
				this.chart.applyPanelBackground(this.backgroundColor);
			}
			if (this.gridColor != null) {
				this.chart.applyGridColor(this.gridColor);
			}
			if (this.labelColor != null) {
				this.chart.applyLabelColor(this.labelColor);
			}
			// getSelectedIndex is -1 when nothing is selected, and the chart then keeps its value.
			// The casts depend on the value lists passed in the constructor, so changing their
			// element types would throw ClassCastException here.
			if (this.historyCombo.getSelectedIndex() >= 0) {
				this.chart.setHistoryCount((Integer)this.historyCombo.getValue());
			}
			if (this.offsetMultiplier.getSelectedIndex() >= 0) {
				this.chart.setOffsetMultiplier((Integer)this.offsetMultiplier.getValue());
			}
			if (this.smoothingCombo.getSelectedIndex() >= 0) {
				this.chart.setSmoothingFactor(((Double)this.smoothingCombo.getValue()).doubleValue());
			}
		}
		
		this.setVisible(false);
		this.dispose();
	}
    
    /**
     * Outcome code set by applyAndClose: 1 after OK, 0 after Cancel or a window close, and 0 until
     * one of these happens.
     */
    private int result = 0;
    private JButton backgroundButton;
    private JLabel backgroundLabel;
    private ButtonGroup buttonGroup;
    private JButton cancelButton;
    private JPanel colorPanel;
    private JButton gridButton;
    private JLabel gridLabel;
    private JPanel graphOptionsPanel;
    private ValueComboBox historyCombo;
    private JLabel historyLabel;
    private JPanel lookPanel;
    private ValueComboBox offsetMultiplier;
    private JLabel offsetLabel;
    private JButton okButton;
    private JButton labelsButton;
    private JLabel labelsLabel;
    private ValueComboBox smoothingCombo;
}
