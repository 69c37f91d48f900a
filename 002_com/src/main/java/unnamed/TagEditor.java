/*
 * Default listener methods that let a component edit a tag: a mouse press sets editing, and a
 * state change or action while editing calls commitEdit. commitEdit converts the edit value into
 * the tag's data type, sends it on a new thread, and clears editing. Implementers supply the tag,
 * edit value, editing flag and refresh.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdateTask;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsThread;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

interface TagEditor extends java.awt.event.ActionListener,
		java.awt.event.MouseListener, javax.swing.event.ChangeListener {
	
	default public void stateChanged(javax.swing.event.ChangeEvent e) {
		if (isEditing()) {
			// An array holds the flag because the lambda cannot assign a local variable.
			final boolean[] buttonOnTop = {false};
			// Walks the component tree level by level from the event source, stopping at the first
			// empty level or the first pressed button; while any button is still pressed the
			// commit waits for a later change event, such as the one fired on release.
			Stream.iterate(
					Arrays.asList(new Component[] {(Component)e.getSource()}),
					hierarchy -> hierarchy.stream()
						.flatMap(c -> Stream.of(((Container)c).getComponents()))
						.collect(Collectors.toList())
				).anyMatch(
					componentsIn -> componentsIn.isEmpty() || componentsIn.stream().anyMatch(
						componentIn -> {
							if(componentIn instanceof javax.swing.AbstractButton) {
								return buttonOnTop[0] = ((javax.swing.AbstractButton)componentIn).getModel().isPressed();
							}
							return false;
						}
					)
				);
			
			if(!buttonOnTop[0]) {
				commitEdit();
			}
		}
	}
	
	default public void actionPerformed(java.awt.event.ActionEvent evt) {
		if(isEditing()) {
			commitEdit();
		}
	}
	
	default public void mouseClicked(java.awt.event.MouseEvent e) {}

	default public void mousePressed(java.awt.event.MouseEvent e) {
		java.awt.Component comp = e.getComponent();
		setEditing(true);
		// For a text field without focus, document listeners get an empty insert event and all
		// text is selected.
		if (comp instanceof javax.swing.text.JTextComponent
				&& (java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager()
						.getFocusOwner() != comp)) {
			javax.swing.text.JTextComponent textComp = 
				(javax.swing.text.JTextComponent)comp;
			javax.swing.text.AbstractDocument doc =
				(javax.swing.text.AbstractDocument)textComp.getDocument();
			
			javax.swing.text.AbstractDocument.DefaultDocumentEvent fakeEvent =
				doc.new DefaultDocumentEvent(0, 0, javax.swing.event.DocumentEvent.EventType.INSERT);
		
			Stream.of(doc.getDocumentListeners()).forEach(dl -> dl.insertUpdate(fakeEvent));
			textComp.selectAll();
		}
	}

	default public void mouseReleased(java.awt.event.MouseEvent e) {}
	
	default public void mouseEntered(java.awt.event.MouseEvent e) {}
	
	default public void mouseExited(java.awt.event.MouseEvent e) {}

	default public void commitEdit() {
		final Object value = getEditValue();

		// A null edit value sends nothing but still ends editing.
		if (value != null) {
			final AdcTag t = getTag();
			// The value is passed as a string, so Boolean.TRUE becomes true before conversion.
			final AdcDataType v = TagUtils.createDataTypeNoSize(t.getDataType(), "" + value);
			final HashMap<AdcAbstractTag, AdcDataType> tmap = new HashMap<AdcAbstractTag, AdcDataType>();
			tmap.put(t, v);

			// A forced tag is sent together with its force flag on a new thread and keeps the
			// value as its edit value. An unforced tag is sent on a new thread.
			if (t.isForced()) {
				HashMap<AdcAbstractTag, Boolean> fmap = new HashMap<AdcAbstractTag, Boolean>();
				fmap.put(t, Boolean.TRUE);
				new Thread(new ForceTagUpdateTask(tmap, fmap)).start();
				t.setEditValue(v);
			} else {
				new Thread(new SendEditsThread(tmap)).start();
			}
		}

		// Clearing editing lets refresh sync the component with polled data again.
		setEditing(false);
	}

	public AdcTag getTag();
	
	public Object getEditValue();
	
	public boolean isEditing();
	
	public void setEditing(boolean b);
	
	public void refresh();
}
