/*
 * Editable combo box whose editor text field uses a FilteredDocument configured by numericOnly and
 * which takes part in auto-completion through AutoCompleteBox. Once construction is done, focus,
 * key and editor-related action listeners are attached to that text field rather than to the
 * combo. On focus gain the text is selected unless auto-select was disabled or a suggestion is
 * about to show, and the popup opens when the pointer is over a button inside the combo. Two
 * flags, reset on focus loss, decide whether the next popup opening refreshes the suggestions.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import unnamed.AutoCompleteDictionary;
import unnamed.ResultProvider;
import unnamed.TagNameProvider;

public class TypingComboBox extends JComboBox<String> implements AutoCompleteBox, FocusListener, PopupMenuListener, ResultProvider {

    /**
     * Set at the end of the constructor; until then, the add-listener overrides register on the
     * combo itself.
     */
    private boolean initialized;
    private AutoCompleteDictionary textHandler;
    private TagNameProvider popupHandler;
    /**
     * firstFocusPending stays true after focus loss until a key binding runs or the popup
     * refreshes. popupFirstOpen stays true until the popup has opened once since focus loss.
     */
    private boolean firstFocusPending = true;
    private boolean popupFirstOpen = true;
    private boolean autoSelectEnabled = true;
    /**
     * Set by onBeforeSuggest to skip the next select-all; it is cleared again on focus gain.
     */
    private boolean selectAllSuppressed;
    
    public TypingComboBox() {
        this( 20, false);
    }
    
    public TypingComboBox( int colCount) {
        this( colCount, false);
    }
    
    public TypingComboBox( int colCount, boolean numericOnly) {
        JTextField tf = getTextField();
        tf.setDocument( new FilteredDocument( numericOnly));
        tf.addFocusListener( this);
        setEditable( true);
        setColumnCount( colCount);
        addPopupMenuListener( this);
        UiUtils.enhanceComboBox( this);
        initialized = true;
    }
    
    /**
     * The prototype is colCount copies of 'M', so 20 gives twenty of them and the preferred width
     * follows the column count. A negative count throws.
     */
    public void setColumnCount( int colCount) {
        getTextField().setColumns( colCount);
        char[] buffer = new char[ colCount];
        Arrays.fill( buffer, 'M');
        setPrototypeDisplayValue( new String( buffer));
    }

    public String getText2() {
        return getTextField().getText();
    }
    
    /**
     * A null item shows as empty text.
     */
    public void configureEditor( ComboBoxEditor editor, Object obj) {
        ((JTextField) editor.getEditorComponent()).setText( (obj == null) ? "" : obj.toString());
    }

    @Override
    public AutoCompleteDictionary getDictionary() {
        return textHandler;
    }

    @Override
    public TagNameProvider getFilterContext() {
        return popupHandler;
    }

    public void setTextHandler( AutoCompleteDictionary context) {
        textHandler = context;
    }
    
    public void setPopupHandler( TagNameProvider context) {
        popupHandler = context;
    }

    @Override
    public void onBeforeSuggest() {
        selectAllSuppressed = true;
    }
    
    public void disableAutoSelect() {
        autoSelectEnabled = false;
    }

    /** Selects the whole text again on the next focus gain, undoing disableAutoSelect. */
    public void restoreAutoSelect() {
        autoSelectEnabled = true;
    }

    /**
     * Reports the focus of the editor field, which holds focus while the user is editing.
     */
    @Override
    public boolean hasFocus() {
        JTextField tf = getTextField();
        return (tf != null) ? tf.hasFocus() : super.hasFocus();
    }

    /**
     * Both flags are consumed here, so disabling auto-select or a pending suggestion skips
     * select-all only once. The pointer is converted to combo coordinates, and if it lies over a
     * JButton inside the combo the popup opens, so gaining focus by clicking the arrow also shows
     * the list.
     */
    public void focusGained( FocusEvent evt) {
        if (autoSelectEnabled && !selectAllSuppressed) {
            getTextField().selectAll();
        }
        autoSelectEnabled = true;
        selectAllSuppressed = false;
        Point p = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen( p, this);
        if (SwingUtilities.getDeepestComponentAt( this, p.x, p.y) instanceof JButton) {
            if (!isPopupVisible()) {
                showPopup();
            }
        }
    }

    /**
     * Re-arms the refresh performed by popupMenuWillBecomeVisible for the next time focus arrives.
     */
    public void focusLost( FocusEvent evt) {
        firstFocusPending = true;
        popupFirstOpen = true;
    }
    
    /**
     * After construction, listeners go to the editor field. The removal overrides try both
     * targets, so either kind of registration is undone.
     */
    @Override
    public void addFocusListener( FocusListener listener) {
        if (initialized) {
            getTextField().addFocusListener( listener);
        } else {
            super.addFocusListener( listener);
        }
    }
    
    @Override
    public void removeFocusListener( FocusListener listener) {
        getTextField().removeFocusListener( listener);
        super.removeFocusListener( listener);
    }
    
    @Override
    public void addKeyListener( KeyListener listener) {
        if (initialized) {
            getTextField().addKeyListener( listener);
        } else {
            super.addKeyListener( listener);
        }
    }

    @Override
    public void removeKeyListener( KeyListener listener) {
        getTextField().removeKeyListener( listener);
        super.removeKeyListener( listener);
    }
    
    /**
     * A listener goes to the text field when it is a CellEditor, or when its class declares a
     * field of a CellEditor type whose own class declares a field able to hold this listener. Only
     * declared fields are examined, not inherited ones. Every other listener goes to the combo's
     * normal action events.
     */
    @Override
    public void addActionListener( ActionListener listener) {
        JTextField tf = getTextField();
        if (listener instanceof CellEditor) {
            tf.addActionListener( listener);
        } else {
            boolean isEditor = false;
            for (Field f : listener.getClass().getDeclaredFields()) {
                if (!CellEditor.class.isAssignableFrom( f.getType())) {
                    continue;
                }
                Field[] fields2 = f.getType().getDeclaredFields();
                for (Field f2 : fields2) {
                    if (f2.getType().isAssignableFrom( listener.getClass())) {
                        tf.addActionListener( listener);
                        isEditor = true;
                        break;
                    }
                }
                if (isEditor) {
                    break;
                }
            }
            if (!isEditor) {
                super.addActionListener( listener);
            }
        }
    }
    
    @Override
    public void removeActionListener( ActionListener listener) {
        getTextField().removeActionListener( listener);
        super.removeActionListener( listener);
    }
    
    public void hideSuggestions() {
        updateSuggestions( false);
    }
    
    @Override
    protected boolean processKeyBinding( KeyStroke stroke, KeyEvent evt, int condition, boolean pressed) {
        // Any key binding counts as activity, so a later popup opening skips the refresh that
        // follows focus loss. The default handling runs only when handleKeyAction invokes the
        // supplier.
        firstFocusPending = false;
        return AutoCompleteBox.super.handleKeyAction( stroke, evt, condition, pressed, () -> {
            return super.processKeyBinding( stroke, evt, condition, pressed);
        });
    }

    /**
     * The text is added at the top only when getIndexOf finds no equal item, so duplicates are
     * never inserted. The model must be a DefaultComboBoxModel or the cast throws.
     */
    protected void selectOrAdd( String text) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        if (model.getIndexOf( text) < 0) {
            model.insertElementAt( text, 0);
        }
        setSelectedItem( text);
    }

    /**
     * Refreshes the suggestions the first time the drop-down opens after focus was lost,
     * unless a key binding was processed in the meantime.
     * 
     * @param evt
     */
    public void popupMenuWillBecomeVisible( PopupMenuEvent evt) {
        if (firstFocusPending) {
            // popupFirstOpen is cleared on every opening, so true is passed only on the first
            // opening since focus loss. If a key binding ran first, no refresh happens at all.
            updateSuggestions( popupFirstOpen);
            firstFocusPending = false;
        }
        popupFirstOpen = false;
    }

    public void popupMenuWillBecomeInvisible( PopupMenuEvent evt) {
    }

    public void popupMenuCanceled( PopupMenuEvent p1) {
        
    }
    
    // Accessors.
    
    protected JTextField getTextField() {
        // The cast fails if a custom editor supplies a component other than a JTextField.
        return (JTextField) editor.getEditorComponent();
    }
    
    @Override
    public AutoCompleteBox.SuggestionSource getSuggester() {
        // Suggestions come from the dictionary set with setTextHandler, which is null until then.
        return getDictionary();
    }
}
