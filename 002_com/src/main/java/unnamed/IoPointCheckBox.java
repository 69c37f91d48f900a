/*
 * Shows one discrete I/O point as a check box bound to a project tag found by the component's
 * reference name. The owner calls refresh to copy the tag's current Boolean value into the box,
 * frame it red or black when the tag is forceable, and play one of two shared clips when the value
 * changes. The TagEditor defaults start editing on press and commit the new value, and refresh
 * leaves the selection alone while editing lasts. Ctrl-click marks the point and selects the
 * enclosing module panel, and a popup trigger opens the channel menu.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Event;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class IoPointCheckBox extends JCheckBox implements TagEditor,
		java.io.Serializable {

	private String label = "";
	private boolean input;
	private boolean marked = false;
	private boolean lastValue;

	private boolean soundEnabled;
	/**
	 * Shared by every instance and filled once by the static block; index 0 is played for true and
	 * index 1 for false.
	 */
	private static List<Clip> clips = new ArrayList<Clip>();
	private AdcIoComponent ioComponent;

	private AdcTag tag;

	private boolean editing;
	
	static {
		List<String> soundNames = Arrays.asList("apps/sounds/button-16.wav", "apps/sounds/button-15.wav");

		for (String soundName : soundNames) {
            // A sound that fails to load is logged and skipped, leaving fewer than two clips, so
            // playSound then fails its index lookup and only prints the error.
            try(InputStream inputStream = ResourceLoader.openLocalizedStream(soundName)) {
                // The resource is buffered into memory so the stream supports mark/reset, which
                // getAudioInputStream needs to read the header and rewind.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int value;
                while((value = inputStream.read()) >= 0) {
                    buffer.write(value);
                }
                byte[] bytes = buffer.toByteArray();
                ByteArrayInputStream wavStream = new ByteArrayInputStream(bytes);
                Clip clip = AudioSystem.getClip();
                clip.open(AudioSystem.getAudioInputStream(wavStream));
                clips.add(clip);
            }
            catch(Exception e) {
                AppLogger.logError(e);
            }
        }
	}

	public IoPointCheckBox(AdcIoComponent ioComponent, boolean input, boolean soundEnabled) {
		setBackground(new Color(255, 255, 255));
		setBorderPainted(true);

		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.soundEnabled = soundEnabled;

		this.ioComponent = ioComponent;
		String sysID = ioComponent.getRefName();

		if (tag == null)
			tag = ProjectManager.getCurrentProject().findTagBySysId(sysID);

		// The lookup must find a tag, since getWiringLabel is called on the result unchecked.
		label = tag.getWiringLabel();

		this.input = input;

		if (label != null && !label.isEmpty()) {
			label = label.trim();
			setText(label);
		}

		setIcon(new IoPointIcon());
		// The cast requires ioComponent to be an AdcIoPoint.
		setToolTipText("<html>"
				+ ((AdcIoPoint) ioComponent).getTagName()
				+ "</html>");

		// Registering itself wires in the TagEditor defaults: mousePressed starts editing and
		// stateChanged commits the edit.
		addMouseListener(this);
		addChangeListener(this);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Popup triggers arrive on press on some platforms and on release on others, so a
				// press trigger is handled by the release code.
				if (e.isPopupTrigger()) {
					mouseReleased(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				synchronized (this) {
					// Handle popup menu activation under right mouse button
					if (e.isPopupTrigger()) {
						ChannelPopupMenu ptMenu = new ChannelPopupMenu(
								e.getComponent(), e.getPoint());
						ptMenu.show(e.getComponent(), e.getX(), e.getY());
					} else { // other than popup menu activation

						ModulePanel modulePanel = ((ModulePanel) SwingUtilities
								.getAncestorOfClass(ModulePanel.class,
										e.getComponent()));

						// ctrl key pressed to mark pt
						if ((e.getModifiers() & Event.CTRL_MASK) == Event.CTRL_MASK) {

							((IoPointCheckBox) e.getSource()).setMarked(true);

							// select current module panel
							modulePanel.setSelected(true);
						} else {
							// Without Ctrl, a click activates the module panel only when an
							// earlier Ctrl-click has already selected it.
							if (modulePanel.isSelected()) {
								modulePanel.activate();
							}
						}
					}
				}
			}
		});
	}

	public AdcTag getTag() {
		return tag;
	}

	protected int getPointNumber() {
		return ioComponent.getPointNumber();
	}

	protected boolean isInput() {
		return input;
	}

	protected void setMarked(boolean isMarked) {
		marked = isMarked;
	}

	protected boolean isMarked() {
		return marked;
	}

	@Override
	public Object getEditValue() {
		// Returns the Boolean selection, which commitEdit turns into the string true or false.
		return isSelected();
	}

	@Override
	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	public void refresh() {

		synchronized (this) {

			// The border is reset first so a frame drawn earlier goes away when the tag is no
			// longer forceable.
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			Boolean isForceable = tag.isForceable();
			AdcDataType dataType = tag.getCurnValue();

			if (dataType != null) {
				// check for forceability.
				if (isForceable != null && isForceable) {
					if (tag.isForced()) {
						setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.RED));
					} else {
						setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
					}
				}
				// The tag's value must be a Boolean for this cast.
				Boolean newValue = (Boolean) dataType.getValue();

				// While editing, the user's click is not overwritten by the polled value until
				// commitEdit clears the flag.
				if (!editing) {
	
					// synchronize the UI with the data
					setSelected(newValue);
				}

				// if signal value has changed and FX is on, play sound
				if (!newValue.equals(lastValue) && soundEnabled && AppSettings.getEnableSound()) {
					playSound(newValue);
				}

				// lastValue starts false, so a first refresh reading true plays the on sound and
				// one reading false stays silent.
				lastValue = newValue;
			}
		}
	}

	private void playSound(boolean value) {
		try {
			Clip clip = clips.get(value ? 0 : 1);
			// Stopping and rewinding restarts a clip that is still playing from its first frame.
			clip.stop();
			clip.setFramePosition(0);
			clip.start();
		} catch (Exception e) {
			System.out.println("Error with playing sound.");
			e.printStackTrace();
		}

	}

}
