package unnamed;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.search.internal.rpc.FindOptions;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Paths;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class HelpManager extends HelpSystem {

	/**
	 * Maps a view page name to a help title; `resolveTopic` reads it, and it is set once by
	 * `show`.
	 */
	private static Map<String, String> helpTitles;
	/**
	 * Root help directory searched by `getRootTopicName`; it receives `show`'s `helpDirIn`, not
	 * `helpDirIn2`.
	 */
	private static String helpDir2;
	/**
	 * Single shared frame; null before `show` and after `close2`, and `showTopicById` needs it
	 * non-null.
	 */
	private static HelpFrame helpWindow;
	
	public static void show(String helpDirIn, String helpDirIn2, Image icon
			, Map<String, String> helpTitlesIn, Dimension findBarAnchorIn) {
		
		// Repeat calls are ignored while a frame exists, so new directories or titles take effect
		// only after `close2`.
		if (helpWindow == null) {
	    	System.setProperty("jxbrowser.license.key", 
					"YOUR_JXBROWSER_LICENSE_KEY");
			HelpSystem.setHelpHandler(new HelpManager());
			helpDir2 = helpDirIn;
			helpTitles = helpTitlesIn;
			
			// `helpDirIn2` becomes the browser engine's user data directory.
			helpWindow = new HelpFrame(icon, helpDirIn2, findBarAnchorIn);
		}		
	}
	
	public static void close2() {
		if (helpWindow != null) {
			// Goes through `HelpFrame.dispose`, which also closes the browser engine.
			helpWindow.dispose();
			helpWindow = null;
		}
	}

	public static void showHelp() {

		try {
			// Any `Error` thrown while opening help is reported in a dialog parented to the window
			// that owns permanent keyboard focus.
			HelpManager.showTopicId((Integer) null);
		} catch (Error e) {
			Window parentWindow = SwingUtilities.getWindowAncestor(KeyboardFocusManager
					.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
			JOptionPane.showMessageDialog(parentWindow, "Cannot start help", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	protected String resolveTopic(String origViewPage) {
		// Falls back to the name itself, e.g. "main" maps to its title if listed, otherwise "main"
		// is returned unchanged.
		return helpTitles.containsKey(origViewPage) ? helpTitles.get(origViewPage) : origViewPage;
	}	
	
	@Override
	protected void showTopicById(Integer cshId) {
		helpWindow.loadTopic(this, cshId, null);
	}

	@Override
	protected String getRootTopicName() {		
		// The "html.help.file" property, if set, wins over the first .htm file in the help directory.
		File topicFile;
		if (System.getProperty("html.help.file") != null)
			topicFile = new File(System.getProperty("user.dir"),
				System.getProperty("html.help.file"));
		else {
			File dir = new File(helpDir2);
			// The filter accepts only regular, non-hidden files ending in ".htm": "a.htm" passes,
			// while ".a.htm" and "a.html" do not.
			File []files = dir.listFiles(new FileFilter() {
				public boolean accept(File f) {
					String childName = f.getName();
					if (f.isFile() && !childName.startsWith(".") && childName.endsWith(".htm"))
						return true;
					else
						return false;
				}
			});
			
			// `listFiles` returns null when the directory is missing or unreadable; in that case,
			// as when nothing matches, the fixed default name is used. Otherwise the first file in
			// the array returned by `listFiles` is used.
			if (files != null && files.length > 0)
				topicFile = files[0];
			else
				topicFile = new File(dir, "P3-HELP.htm");
		}
		return topicFile.getAbsolutePath();
		
	}
    
	/**
	 * Help window that listens for `LoadFinished` events. It hides rather than disposes on close,
	 * so the same browser survives between topics.
	 */
	public static class HelpFrame extends JFrame implements Observer<LoadFinished>
	{
		private Browser browser;
		private FindBar findBar;
		private String anchorId;
		/**
		 * Title text taken from the last loaded page's title tag; it keeps the previous value when
		 * a page has no matching tag.
		 */
		public String currentTitle;

		private HelpFrame(Image icon, String helpDir2, final Dimension findBarAnchor) {
			EngineOptions engineOptions = EngineOptions.newBuilder(RenderingMode.HARDWARE_ACCELERATED)
				    .userDataDir(Paths.get(helpDir2))
				    .disableWebSecurity()
				    .allowFileAccessFromFiles()
	                .build();
			
			Engine engine = Engine.newInstance(engineOptions);		
			
			this.browser = engine.newBrowser();
			// Registers this frame so that `on` runs `scrollToAnchor` after every navigation
			// completes.
			browser.navigation().on(LoadFinished.class, this);
			
			BrowserView view = BrowserView.newInstance(browser);
			view.setSize(840, 600);
			view.setVisible(true);

			HelpFrame frame = this;
			frame.setIconImage(icon);
			frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			// Excluded from application-modal blocking, so help stays usable while a modal dialog
			// is open.
			frame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			frame.add(view, "Center");
			frame.setSize(840, 600);
			frame.setTitle("Help");
			// The find bar is hidden when the frame closes, and it stays on top only while the
			// frame is active.
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					if (findBar != null) {
						findBar.setVisible(false);
					}
				}
				
				@Override
				public void windowDeactivated(WindowEvent e) {
					if (findBar != null) {
						findBar.setAlwaysOnTop(false);
					}				
				}
				
				@Override
				public void windowActivated(WindowEvent e) {
					if (findBar != null) {
						findBar.setAlwaysOnTop(true);
					}
				}
			});
			// Keeps the find bar pinned to the frame's corner whenever the frame moves or resizes.
			frame.addComponentListener(new ComponentAdapter(){
				@Override
				public void componentResized(ComponentEvent e) {
					if (findBar != null) {
						findBar.positionNearOwner();
					}				
				}

				@Override
				public void componentMoved(ComponentEvent e) {
					if (findBar != null) {
						findBar.positionNearOwner();
					}				
				}
			});			
			frame.addMouseWheelListener(new MouseWheelListener() {
				@Override
				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.isControlDown()) {
						// Negative rotation (wheel pushed away from the user) zooms in; any other
						// rotation zooms out, and only while Ctrl is held.
						if (e.getWheelRotation() < 0) {
							browser.zoom().in();
						} else {
							browser.zoom().out();
						}
					}					
				}
			});

			browser.set(PressKeyCallback.class, (PressKeyCallback)callbackArgs ->  {
				KeyPressed event = callbackArgs.event();
				boolean keyIsF = event.keyCode() == KeyCode.KEY_CODE_F;
				if (event.keyModifiers().isControlDown() && keyIsF) {
					// The bar is created lazily on the event dispatch thread on the first Ctrl+F
					// and reused after that.
					SwingUtilities.invokeLater(() -> {
						findBar =  findBar == null
								? new FindBar(HelpFrame.this, browser.textFinder(), findBarAnchor)
								: findBar;
						findBar.setVisible(true);
					});
					
					// Suppressing the key keeps Ctrl+F from reaching the page.
					return PressKeyCallback.Response.suppress();
				}
				return PressKeyCallback.Response.proceed();
			});
			
			frame.setLocationRelativeTo(null);
		}
		
		public void scrollToAnchor(LoadFinished event) {
			browser.mainFrame().ifPresent(frame -> {
				// The anchor is spliced into the script unescaped, so it must be a plain element
				// id.
				frame.executeJavaScript(anchorId != null ?
						"document.getElementById(\"" + anchorId + "\").scrollIntoView();" :
						"window.scrollTo(0, 0);");
				
				String html = frame.html();
				int tstart = html.indexOf("<title data-title=");
				int tend = html.indexOf("</title>");
				// Example: `<title data-title="x">Intro</title>` gives the substring up to
				// `</title>`, and the text after its first '>' is "Intro".
				if (tstart >= 0 && tend >= tstart) {
					String titleText = html.substring(tstart, tend);
					int lbrac = titleText.indexOf(">");
					currentTitle = titleText.substring(lbrac + 1);
				}
			});
		}
		
		private void loadTopic(final HelpManager hm, final Integer cshId, final String anchorId) {
			// Runs on the event dispatch thread. It restores a minimised frame and shows it before
			// navigating.
			SwingUtilities.invokeLater(() -> {
				this.anchorId = anchorId;
				this.setState(java.awt.Frame.NORMAL);
				this.setVisible(true);
				
				String topicUrl = "file://" + hm.getRootTopicName() +
							(cshId != null ? "#cshid=" +
							cshId.toString () : "");
				browser.navigation().loadUrl(topicUrl);
			});
		}
		
		@Override
		public void dispose() {
			super.dispose();
	    
			// Closing the engine frees the browser, so this frame cannot load pages again;
			// `close2` clears the static reference afterwards.
			browser.engine().close();
		}
		
		@Override
		public void on(Event arg0) {
			// The cast holds because the frame is registered only for `LoadFinished`.
			scrollToAnchor((LoadFinished)arg0);	    
		}
	}
	
	 /**
	  * Undecorated, always-on-top search dialog owned by `HelpFrame` that drives the browser's
	  * `TextFinder`.
	  */
	 private static class FindBar extends JDialog {

	      private static final Dimension FIELD_SIZE = new Dimension(300, 30);
	      private FindOptions forwardOptions = FindOptions.newBuilder()
	           .setDirection(FindOptions.Direction.FORWARD).build();
	      private FindOptions backwardOptions = FindOptions.newBuilder()
	           .setDirection(FindOptions.Direction.BACKWARD).build();
	      private TextFinder finder;
	      private JTextField searchField;
	      private JLabel countLabel;
	      private Dimension anchorSize;

	      private FindBar(Window owner, TextFinder finder, Dimension anchorSize) {
	          super(owner);
	          this.finder = finder;
	          this.anchorSize = anchorSize;
	          setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

	          setSize(FIELD_SIZE);
	          setAlwaysOnTop(true);
	          setResizable(false);
	          setUndecorated(true);

	          JPanel panel = new JPanel();
	          panel.setPreferredSize(FIELD_SIZE);
	          panel.setBackground(Color.LIGHT_GRAY);

	          searchField = new JTextField(15);
	          // Every key release reruns a forward search, so matches update while the user types.
	          searchField.addKeyListener(new KeyAdapter() {
	              @Override
	              public void keyReleased(KeyEvent e) {
	                  search(forwardOptions);
	              }
	          });
	          countLabel = new JLabel("");
	          countLabel.setHorizontalAlignment(SwingConstants.CENTER);
	          countLabel.setPreferredSize(new Dimension(50, 22));
		      Icon iconUp = new ImageIcon(HelpManager.class.getResource("/apps/images/arrow_up_blue.png"));
		      Icon iconDown = new ImageIcon(HelpManager.class.getResource("/apps/images/arrow_down_blue.png"));
		      Icon iconClose = new ImageIcon(HelpManager.class.getResource("/apps/images/small_close.gif"));
	          JButton upButton = new JButton(iconUp);
	          upButton.setPreferredSize(new Dimension(25, 22));
	          upButton.addActionListener(e -> search(backwardOptions));
	          JButton downButton = new JButton(iconDown);
	          downButton.setPreferredSize(new Dimension(25, 22));
	          downButton.addActionListener(e -> search(forwardOptions));
	          JButton closeButton = new JButton(iconClose);
	          closeButton.setPreferredSize(new Dimension(25, 22));
	          closeButton.addActionListener(e -> setVisible(false));

	          panel.add(searchField);
	          panel.add(countLabel);
	          panel.add(upButton);
	          panel.add(downButton);
	          panel.add(closeButton);

	          getContentPane().add(panel);
	          pack();
	          positionNearOwner();
	      }

	      private void search(FindOptions options) {
	          String text = searchField.getText().trim();
	          if (text.length() > 0) {
	              finder.find(text, options, result -> {
	                  // Here we update counter of matches when search is complete.
	                  if (!result.isSearching()) {
	                      // The label shows "selected/total", e.g. "2/5", and is set only once the
	                      // search has finished.
	                      countLabel.setText(result.selectedMatch() + "/" + result.numberOfMatches());
	                  }
	              });
	          } else {
	              // Blank or whitespace-only text clears any highlighted matches instead of
	              // searching.
	              finder.stopFindingAndClearSelection();
	          }
	      }

	      private void positionNearOwner() {
	          Window owner = getOwner();
	          Point ownerLocation = owner.getLocation();
	          Point location = new Point(ownerLocation.x, ownerLocation.y);
	          // Right-aligns the bar inside the owner, inset by the anchor size. Example: owner at
	          // (100,50) with width 840 and anchor (20,40) gives 100+840-300-20=620 and 50+40=90.
	          location.x += owner.getSize().width - FIELD_SIZE.width - anchorSize.width;
	          location.y += anchorSize.height;
	          setLocation(location);
	      }

	      @Override
	      public void setVisible(boolean visible) {
	          super.setVisible(visible);
	          if (visible) {
	              searchField.requestFocus();
	              searchField.selectAll();
	              // Showing the bar refocuses and selects the field, then reruns the search;
	              // hiding it clears the highlights.
	              search(forwardOptions);
	          } else {
	              finder.stopFindingAndClearSelection();
	          }
	      }
	 }
}
