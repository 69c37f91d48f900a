package com.renlalio.apps.pac.editor.ladder.keyactions;

import com.renlalio.apps.pac.ui.InstructionChooser;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks what Enter inserts at the cursor (see InsertRungAction): an instruction (options 0 to 2,
 * then chosen with the instruction chooser), rungs above or below (4, 5) or a subrung (6 to 8).
 * getResult is the chosen option, or -1 when cancelled.
 */
public class InsertElementDialog extends BaseDialog {

    private static final String[] OPTION_TEXTS = {
        "Replace the output instruction",    // 0
        "Insert an instruction",             // 1
        "Insert an output instruction",      // 2
        null,                                // 3 (not offered)
        "Insert rungs above",                // 4
        "Insert rungs below",                // 5
        "Insert a subrung",                  // 6
        "Insert a subrung above",            // 7
        "Insert a subrung below"             // 8
    };

    private final int row;
    private final int column;
    private int result = -1;
    private AdcInstruction instruction;

    public InsertElementDialog(Window owner, List<Integer> options, int row, int column) {
        super(owner, "Insert", true);
        this.row = row;
        this.column = column;

        JPanel choices = new JPanel(new GridLayout(0, 1));
        choices.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[options.size()];
        for (int i = 0; i < options.size(); i++) {
            int option = options.get(i);
            String text = option >= 0 && option < OPTION_TEXTS.length && OPTION_TEXTS[option] != null
                ? OPTION_TEXTS[option] : "Option " + option;
            buttons[i] = new JRadioButton(text, i == 0);
            buttons[i].putClientProperty("option", option);
            group.add(buttons[i]);
            choices.add(buttons[i]);
        }
        getContentPane().add(choices, BorderLayout.CENTER);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            for (JRadioButton b : buttons) {
                if (b.isSelected()) {
                    choose((Integer) b.getClientProperty("option"));
                    break;
                }
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        addEastButton(okButton);
        addEastButton(cancelButton);
        makeDefaultButton(okButton);
        bindCloseButton(cancelButton);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Options 0 to 2 need an instruction: the instruction chooser opens, and cancelling it keeps
     * this dialog open.
     */
    private void choose(int option) {
        if (option <= 2) {
            InstructionChooser chooser = new InstructionChooser();
            chooser.showForRung(column, row);
            instruction = chooser.getSelectedInstruction();
            if (instruction == null) {
                return;
            }
        }
        result = option;
        dispose();
    }

    /**
     * @return the chosen option, or -1 when the dialog was cancelled
     */
    public int getResult() {
        return result;
    }

    /**
     * @return the instruction chosen for options 0 to 2, else null
     */
    public AdcInstruction getInstruction() {
        return instruction;
    }
}
