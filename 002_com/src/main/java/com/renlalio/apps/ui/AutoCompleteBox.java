package com.renlalio.apps.ui;

import com.renlalio.apps.pac.action.PasteAction;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import unnamed.TagNameProvider;

/**
 * The default methods build combo suggestions on top of combo-box methods that implementors
 * supply.
 */
public interface AutoCompleteBox extends ActionListener {

    /**
     * Read once, when the interface is initialized. The paste action must already have a KeyStroke
     * accelerator by then, or this throws.
     */
    static int acceleratorKeyCode =
            ((KeyStroke)PasteAction.getPasteAction().getValue( Action.ACCELERATOR_KEY )).getKeyCode();

    void setPreferredSize( Dimension size );

    void setModel( ComboBoxModel<String> model );

    void showPopup();

    ComboBoxEditor getEditor();

    boolean isEditable();

    Object getSelectedItem();

    int getItemCount();

    SuggestionSource getSuggester();

    /**
     * Null passes an unfiltered context to the suggester.
     */
    default TagNameProvider getFilterContext()  {
        return null;
    }

    default void onBeforeSuggest() {

    }

    default void configureEditor( ComboBoxEditor editor, Object value ) {
        ((JTextField)editor.getEditorComponent()).setText( value == null ? "" : value.toString() );
    }

    /**
     * next runs the normal key binding handling and reports whether it consumed the key. The
     * return value says whether either path handled the key.
     */
    default boolean handleKeyAction( KeyStroke ks, KeyEvent e, int condition, boolean popupShowing,
                                     Supplier<Boolean> next ) {
        boolean executed = false;

        // Route focused command keys to the editor text field first
        if( condition == JComponent.WHEN_FOCUSED ) {
            JTextField tf = (JTextField)getEditor().getEditorComponent();

            InputMap inputMap = tf.getInputMap( condition );
            ActionMap actionMap = tf.getActionMap();

            Object binding = inputMap != null ? inputMap.get( ks ) : null;
            Action action = actionMap != null && binding != null ? actionMap.get( binding ) : null;
            if( action != null ) {
                tf.selectAll();

                // Before activating command key, build a list of possible text completions.
                onBeforeSuggest();
                executed = SwingUtilities.notifyAction( action, ks, e, tf, e.getModifiersEx() );
            }
        }

        if( !executed ) {
            // Must be executed here so we do not alter the combo selection list before the text field does.
            executed = next.get();
        }

        int key = e.getKeyCode();
        char keyChar = e.getKeyChar();
        // Suggestions refresh only on the non-focused pass with the popup closed. Enter, Tab and
        // Escape never trigger them. Down triggers them only when the list is empty, so otherwise
        // it still moves the selection.
        if( condition != JComponent.WHEN_FOCUSED && !popupShowing &&
                getSuggester() != null &&
                key != KeyEvent.VK_ENTER &&
                key != KeyEvent.VK_TAB &&
                key != KeyEvent.VK_ESCAPE &&
                ((keyChar != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl( keyChar )) ||
                        key == acceleratorKeyCode ||           // Detect Ctrl-V command keystroke.
                        key == KeyEvent.VK_INSERT ||           // Detect Shift-Insert (paste) command keystroke.
                        key == KeyEvent.VK_DELETE ||           // Detect Delete keystroke.
                        key == KeyEvent.VK_BACK_SPACE ||       // Detect Backspace -- will delete character.
                        (key == KeyEvent.VK_DOWN && getItemCount() == 0))) {

            // Update the combo dropdown list with text completion suggestions.
            updateSuggestions( false );
            showPopup();
        }

        return executed;
    }

    default void updateSuggestions( boolean showAll ) {
        SuggestionSource sProvider = getSuggester();

        // Reset the ComboBoxModel based on the current text completion box input value.
        String tValue;
        // An editable combo uses the typed text. Otherwise the selected item is used, with null
        // read as "".
        if( isEditable() ) {
            // For typeable combo edits, get the current edit value.
            tValue = ((JTextField)getEditor().getEditorComponent()).getText();
        }
        else {
            Object oValue = getSelectedItem();
            tValue = oValue != null ? String.valueOf( oValue ) : "";
        }

        Vector<String> choices = new Vector<>();
        if( sProvider != null ) {
            sProvider.prepare();

            TagNameProvider filterContext = getFilterContext();
            // Empty text or showAll lists every suggestion. The suggester must not return null,
            // because addAll would throw.
            choices.addAll( !tValue.isEmpty() && !showAll ?
                    sProvider.getFilteredSuggestions( tValue, filterContext ) :
                    sProvider.getSuggestions( filterContext ) );
        }
        if( !choices.contains( tValue ) ) {
            // The current text is put first when missing, so the model always holds its own
            // selected item. Example: "ab" with ["abc","abd"] gives ["ab","abc","abd"].
            choices.add( 0, tValue );
        }

        // A new model replaces the old one on every call.
        ComboBoxModel<String> model = new DefaultComboBoxModel<>( choices );
        model.setSelectedItem( tValue );
        setModel( model );

        // Simply set preferred size so we do not create a fixed sized dropdown box.
        setPreferredSize( null );
    }

    interface SuggestionSource {
        List<String> getSuggestions( TagNameProvider filterContext );
        List<String> getFilteredSuggestions( String filterText, TagNameProvider filterContext );
        /**
         * Called before every suggestion fetch.
         */
        default void prepare() {

        }
    }

}
