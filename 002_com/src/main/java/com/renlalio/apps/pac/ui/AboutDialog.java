/*
 * Builds a modal about box: an HTML pane holds the release label, a link to the local readme, the
 * credits text from the resource bundle and a list of third-party libraries with license links,
 * with a Close button below it. While the pane is built, each link meant to open inside the
 * application is recorded in helpTopics with a title and, for bundled licenses, a heading. When a
 * link is activated, hyperlinkUpdate sends http and https links to the desktop browser and mailto
 * links to the mail client. File links, and links with no resolved URL, open in TextViewDialog,
 * which looks up the recorded strings by the link element. The HtmlPane is given this dialog when
 * it is created.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.ui.HtmlPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

import unnamed.AppLogger;
import unnamed.VersionInfo2;
import unnamed.ResourceLoader;

public class AboutDialog extends com.renlalio.apps.ui.BaseDialog implements java.awt.event.ActionListener, javax.swing.event.HyperlinkListener
	{
	// Link elements mapped to the title and heading of the text they open, ordered by their HTML id
	private TreeMap<Element, List<String>> helpTopics = new TreeMap<>(new Comparator()
		{
		// Equal ids give 0; otherwise the order follows the ids' hash codes, which only has to be
		// consistent for the map to work, not meaningful.
		public int compareIds(Element e1, Element e2)
			{
			Object id1 = e1.getAttributes().getAttribute(HTML.Attribute.ID);
			Object id2 = e2.getAttributes().getAttribute(HTML.Attribute.ID);
			return id1.equals(id2) ? 0 : Integer.compare(id1.hashCode(), id2.hashCode());
			}

		// The comparator is raw, so both arguments arrive as Object and are cast to Element before
		// their ids are compared.
		@Override
		public int compare(Object e1, Object e2)
			{
			return compareIds((Element) e1, (Element) e2);
			}
		});

	/**
	 * The whole dialog is built here; if resolving the working directory or inserting HTML fails,
	 * the error is logged and the dialog stays as far as it was built.
	 */
	public AboutDialog(Frame parent)
		{
		super(parent, ResourceLoader.getBundleString("apps/uilabels/AdcHelpText", "HELP_ABOUT_TITLE"),
				true, false);
		try
			{
			init();
			}
		catch (BadLocationException | IOException ioe)
			{
			AppLogger.logError(ioe);
			}
		}

	/**
	 * Content uses a GridBagLayout with the HTML pane in row 0 and the Close button in row 1, both
	 * centered at their preferred size.
	 */
	private void init() throws IOException, BadLocationException
		{
		Container content = getContentPane();
		content.setLayout(new GridBagLayout());

		// The same width is passed to both paragraphs and to the library list, so they all share
		// one layout width.
		final int InitialPaneWidth = 240;

		HtmlPane pane = new com.renlalio.apps.ui.HtmlPane(this);
		pane.addHeading(pane.getParagraphElement(), VersionInfo2.getReleaseLabel() + " " + VersionInfo2.getReleasePresentation());
		File file = new File(".");
		String readmeUrl = "file:///" + file.getCanonicalPath().replace("\\", "/").replaceAll(" ", "%20") +
				"/data/help/readme.txt";
		Element releaseNotesLink = pane.addLink(pane.addParagraph(pane.getBodyElement(),
		                           HtmlPane.Alignment.center, InitialPaneWidth), readmeUrl, "Release Notes");

		// Only a title is stored here, because the file branch of hyperlinkUpdate reads just index
		// 0 of the list.
		helpTopics.put(releaseNotesLink, Arrays.asList(new String[]
			{
			"Release Notes"
		}));

		//---> Credits

		String body = ResourceLoader.getBundleString("apps/uilabels/AdcHelpText", "HELP_ABOUT_TEXT");
		Element p = pane.addParagraph(pane.getBodyElement(), HtmlPane.Alignment.left,
		                              InitialPaneWidth);
		// The html wrapper tags are removed because the text is appended inside an existing
		// paragraph, not loaded as a document of its own.
		body = body.replace("<html>", "");
		body = body.replace("</html>", "");
		String url = ResourceLoader.getBundleString("apps/uilabels/AdcHelpText", "HELP_ABOUT_URL");
		pane.appendHtml(p, "<br>" + body + "<br>Email:&nbsp;");
		pane.addUrlLink(p, "mailto:support@vendor.example");
		pane.appendHtml(p, "<br>Web:&nbsp;");
		pane.addUrlLink(p, "http://" + url);

		// ---> AdoptOpenJDK

		pane.appendHtml(p, "<br><br>AdoptOpenJDK is distributed under the license&nbsp;");
		pane.addLink(p, "https://openjdk.java.net/legal/gplv2+ce.html",
		                 "GPL v2 with Classpath Exception");
		pane.appendHtml(p, ".");

		// ---> JIDE Software

		pane.appendHtml(p, "<br><br>Portions Copyright JIDE Software, Inc.<br>Web:&nbsp;");
		pane.addUrlLink(p, "http://www.jidesoft.com");

		// ---> 3rd party libraries and licenses

		pane.appendHtml(p, "<br><br>This software is developed with the following libraries.");
		Element list = pane.addList(p, InitialPaneWidth);

//Apache Commons Logging

		Element item = pane.addListItem(list);
		pane.appendHtml(item, "Commons Logging 1.1.1 under the license&nbsp;");
		// Bundled license links use a relative path; the entry stored just after holds the dialog
		// title at index 0 and the heading at index 1, and the branch of hyperlinkUpdate that
		// handles links without a URL reads both.
		Element link = pane.addLink(item, "help/ApacheLicense2.0.txt",
		                                "Apache License Version 2.0");
		helpTopics.put(link, Arrays.asList(new String[]
			{
			"License",
			"Copyright 2012 The Apache Software Foundation"
		}));
		pane.appendHtml(item, ".");

//Castor

		item = pane.addListItem(list);
		pane.appendHtml(item, "Castor 1.3.1 under the license&nbsp;");
		link = pane.addLink(item, "help/ApacheLicense2.0.txt", "Apache License Version 2.0");
		helpTopics.put(link, Arrays.asList(new String[]
			{
			"License",
			"Copyright 2004-2005 Alex Sample"
		}));
		pane.appendHtml(item, ".");

//JFreeChart

		item = pane.addListItem(list);
		pane.appendHtml(item, "JFreeChart 1.0.13 under the license&nbsp;");
		link = pane.addLink(item, "help/LGPLLicense3.0.txt", "LGPL Version 3.0");
		helpTopics.put(link, Arrays.asList(new String[]
			{
			"License",
			"Copyright 2005-2014 Object Refinery Limited"
		}));

		pane.appendHtml(item, ". Its source can be found at&nbsp;");

		pane.addUrlLink(item, "http://www.jfree.org/jfreechart");
		pane.appendHtml(item, ".");

//Open PDF

		item = pane.addListItem(list);
		pane.appendHtml(item, "OpenPDF under the licenses&nbsp;");
		// Web links are left out of helpTopics because hyperlinkUpdate sends http and https links
		// to the browser without a lookup.
		pane.addLink(item, "https://www.gnu.org/licenses/old-licenses/lgpl-2.1.html",
		                 "LGPL Version 2.1");
		pane.appendHtml(item, "&nbsp;and&nbsp;");
		pane.addLink(item, "http://www.mozilla.org/MPL/2.0/",
		                 "Mozilla Public License Version 2.0");

		pane.appendHtml(item, ". Its source can be found at&nbsp;");

		pane.addUrlLink(item, "https://github.com/LibrePDF/OpenPDF");
		pane.appendHtml(item, ".");

//TeamDev
		item = pane.addListItem(list);
		pane.appendHtml(item, "JxBrowser under the license&nbsp;");
		pane.addLink(item, "https://www.teamdev.com/jxbrowser/licence-agreement",
		                 "JxBrowser Product License Agreement");
		pane.appendHtml(item, ".");

//Image Magick

		item = pane.addListItem(list);
		pane.appendHtml(item, "Image Magick 7.0.9 under the license&nbsp;");
		link = pane.addLink(item, "help/ImageMagick.txt", "ImageMagick");
		helpTopics.put(link, Arrays.asList(new String[]
			{
			"License",
			"ImageMagick"
		}));
		pane.appendHtml(item, ". Its source can be found at&nbsp;");
		pane.addUrlLink(item, "http://github.com/ImageMagick");
		pane.appendHtml(item, ".");

//Bouncy Castle

		item = pane.addListItem(list);
		pane.appendHtml(item, "Bouncy Castle under the license&nbsp;");
		pane.addLink(item, "https://www.bouncycastle.org/licence.html", "MIT License");
		pane.appendHtml(item, ".");

//---< 3rd party libraries and licenses
		content.add(pane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
		                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		JButton button = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcHelpText", "CLOSE"));
		// Close is wired both through the dialog's close binding and through actionPerformed,
		// which disposes the dialog.
		bindCloseButton(button);
		makeDefaultButton(button);
		button.addActionListener(this);

		content.add(button, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
		                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

		// The dialog is sized to the preferred size of the pane and button.
		pack();
		}

	@Override
	public void actionPerformed(ActionEvent action)
		{
		dispose();
		}

	/**
	 * Handles activated links: web and mail links go to the desktop, file and help links open in a text dialog.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle)
		{
		// Only activation is handled; entered and exited events are ignored.
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
			Desktop desktop = Desktop.getDesktop();
			Component parent;
			Element elem;
			URL urlObj;
			URI uri;
			String scheme;
			try
				{
				parent = (Component) hle.getSource();
				elem = hle.getSourceElement();
				urlObj = hle.getURL();

				// The scheme of a resolved URL picks the target; other schemes do nothing.
				if (urlObj != null)
					{
					uri = urlObj.toURI();
					scheme = urlObj.toURI().getScheme();

					if (scheme.equals("http") || scheme.equals("https"))
						{
						desktop.browse(uri);
						}
					else if (scheme.equals("mailto"))
						{
						desktop.mail(uri);
						}
					else if (scheme.equals("file"))
						{
						// For file URLs such as the readme, the text is read from disk and only
						// the stored title is used, with no heading.
						new TextViewDialog(parent, helpTopics.get(elem).get(0), uri).setVisible(true);
						}
					}
				else
					{
					// Without a URL, the link description, e.g. help/ApacheLicense2.0.txt, is
					// passed on as a resource key, and the stored title and heading frame the
					// text.
					List list = helpTopics.get(elem);
					new TextViewDialog(parent, (String) list.get(0),
					                   (String) list.get(1),
					                   hle.getDescription()).setVisible(true);
					}
				}
			catch (IOException | java.net.URISyntaxException ioe)
				{
				AppLogger.logError(ioe);
				}
			}
		}

	//========================================================================================
	/**
	 * Modal dialog showing a read-only text.
	 */
	private class TextViewDialog extends com.renlalio.apps.ui.BaseDialog implements java.awt.event.ActionListener
		{
		/**
		 * The URI must use the file scheme, which the caller checks first; the file is opened as a
		 * stream and shown with no heading.
		 */
		private TextViewDialog(Component parent, String title, URI uri) throws IOException
			{
			this(parent, title, null, new FileInputStream(new File(uri).getPath()));
			}

		/**
		 * The key is opened as a stream by ResourceLoader.
		 */
		private TextViewDialog(Component parent, String title, String heading, String key)
				throws IOException
			{
			this(parent, title, heading, ResourceLoader.openResourceStream(key));
			}

		/**
		 * The owner is the root of the clicked component, cast to Window. The stream is read whole
		 * into a wrapped, read-only text area, and the try-with-resources reader closes it whether
		 * or not the read succeeds.
		 */
		private TextViewDialog(Component parent, String title, String headingText, InputStream is)
						throws IOException
			{
			super((Window) SwingUtilities.getRoot(parent), title, true);

			JTextArea tf = new JTextArea();
			tf.setEditable(false);
			tf.setLineWrap(true);
			tf.setWrapStyleWord(true);
			tf.setAlignmentX(0.5f);

			Font font = tf.getFont();
			float size = font.getSize2D();
			// The text is shown one point larger than the area's default font.
			tf.setFont(font.deriveFont(size + 1.0f));

			try (InputStreamReader isr = new InputStreamReader(is))
				{
				tf.read(isr, null);
				if (headingText != null && !headingText.isEmpty())
					{
					// The heading goes in after the read, at offset 0, so it becomes the first
					// line above the loaded text.
					tf.insert(headingText + "\n", 0);
					}

				tf.setTabSize(4);

				JScrollPane sp = new JScrollPane(tf, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				// The fixed 600 by 700 preferred size keeps long texts scrolling vertically;
				// horizontal scrolling is off because lines wrap at word boundaries.
				sp.setPreferredSize(new Dimension(600, 700));

				JButton button = new JButton("Close");
				button.addActionListener(this);

				bindCloseButton(button);
				makeDefaultButton(button);

				button.setAlignmentX(0.5f);

				Container content = getContentPane();
				content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
				content.add(sp);
				content.add(Box.createVerticalStrut(10));
				content.add(button);

				pack();
				// Centered over the owner window found in the super call.
				setLocationRelativeTo(getOwner());
				}
			}

		@Override
		public void actionPerformed(ActionEvent action)
			{
			dispose();
			}
		}
	}
