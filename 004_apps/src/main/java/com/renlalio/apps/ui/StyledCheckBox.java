package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class StyledCheckBox extends JCheckBox
{
	public static enum Style
	{
		checkStyle,

		crossStyle
		{
			protected
			boolean isSelected(StyledCheckBox cb)
			{
				return(cb.selected);
			}

			protected
			void setSelected(StyledCheckBox cb, boolean selected)
			{
				// The model is held unselected so the look-and-feel icon paints empty; the glyph
				// from paintCheck is the only visible mark.
				cb.getModel().setSelected(false);
				cb.selected = selected;
			}

			protected
			void paintCheck(StyledCheckBox cb, Graphics g,
					int x, int y, Color foreground)
			{
				// The baseline is the top edge plus the font ascent, so the glyph's top lines up
				// with the icon's top.
				drawCheckString(cb, g, x + 3,
						y + g.getFontMetrics().getAscent(),
						foreground, "\u2717");
			}
		},

		starStyle
		{
			protected
			boolean isSelected(StyledCheckBox cb)
			{
				return(cb.selected);
			}

			protected
			void setSelected(StyledCheckBox cb, boolean selected)
			{
				cb.getModel().setSelected(false);
				cb.selected = selected;
			}

			protected
			void paintCheck(StyledCheckBox cb, Graphics g,
					int x, int y, Color foreground)
			{
				drawCheckString(cb, g, x + 2,
						y + g.getFontMetrics().getAscent() - 1,
						foreground, "\u2217");
			}
		};

		protected
		boolean isSelected(StyledCheckBox cb)
		{
			return(cb.getModel().isSelected());
		}

		protected
		void setSelected(StyledCheckBox cb, boolean selected)
		{
			cb.getModel().setSelected(selected);
		}

		/**
		 * Draws nothing, so the look-and-feel icon alone shows the model's state.
		 */
		protected
		void paintCheck(StyledCheckBox cb, Graphics g,
				int x, int y, Color foreground)
		{
		}

		protected
		void drawCheckString(StyledCheckBox cb, Graphics g,
				int x, int y, Color foreground, String str)
		{
			if (!cb.isEnabled())
			{
				// When disabled, the colour is passed through a brightening GrayFilter at 50
				// percent; filterRGB ignores the position, hence 0, 0.
				foreground = new Color(new GrayFilter(true, 50)
								.filterRGB(0, 0, foreground.getRGB()));
			}
			g.setColor(foreground);
			g.drawString(str, x, y);
		}
	};

	/**
	 * The active style, either mainStyle or altStyle; isSelected and icon painting both read it.
	 */
	private Style style;
	private Style mainStyle;
	private Style altStyle;
	/**
	 * Selection state used only by crossStyle and starStyle.
	 */
	private boolean selected;

	/**
	 * Creates newly styled check box with check mark style.
	 * 
	 * @param text
	 * @param orientation
	 */
	public StyledCheckBox(String text, ComponentOrientation orientation)
	{
		super(text);
		init(new StyledCheckBoxIcon(), Style.checkStyle);
		setComponentOrientation(orientation);
	}

	/**
	 * Creates newly styled check box with check mark style.
	 * 
	 * @param horizontalAlignment
	 * @param verticalAlignment
	 */
	public StyledCheckBox(int horizontalAlignment, int verticalAlignment)
	{
		// The implicit no-argument JCheckBox constructor runs first, so the box has no text.
		init(new StyledCheckBoxIcon(), Style.checkStyle);
		setHorizontalAlignment(horizontalAlignment);
		setVerticalAlignment(verticalAlignment);
	}

	/**
	 * Creates newly styled check box with the given style.
	 * 
	 * @param style
	 * @param foreground 
	 */
	public StyledCheckBox(Style style, Color foreground)
	{
		init(new StyledCheckBoxIcon(foreground), style);
	}

	/**
	 * Creates newly styled check box with the given style.
	 * 
	 * @param style
	 * @param foreground 
	 * @param horizontalAlignment
	 * @param verticalAlignment
	 */
	public StyledCheckBox(Style style, Color foreground,
			int horizontalAlignment, int verticalAlignment)
	{
		init(new StyledCheckBoxIcon(foreground), style);
		setHorizontalAlignment(horizontalAlignment);
		setVerticalAlignment(verticalAlignment);
	}

	/**
	 * @param icon
	 * @param style
	 */
	private
	void init(StyledCheckBoxIcon icon, Style style)
	{
		setModel(new DefaultButtonModel()
		{
			@Override
			public
			void setPressed(boolean pressed)
			{
				// Toggles only when a press ends while the button is still armed, that is, the
				// mouse is released over the box.
				if (isEnabled() &&
						!pressed && (pressed != isPressed()) && isArmed())
				{
					StyledCheckBox.this.setSelected(!StyledCheckBox.this.isSelected());
				}
				super.setPressed(pressed);
			}
		});
				
		setIcon(icon);
		mainStyle = style;
		this.style = mainStyle;
	}

	/**
	 * @param style
	 */
	public
	void setAltStyle(Style style)
	{
		altStyle = style;
	}

	/**
	 * @param selected
	 */
	public
	void setAltSelected(boolean selected)
	{
		// Without an alternate style, the call is ignored and the active style stays unchanged.
		if (altStyle != null)
		{
			style = altStyle;
			style.setSelected(this, selected);
		}
	}

	/**
	 * @see javax.swing.AbstractButton#setSelected(boolean)
	 */
	public
	void setSelected(boolean selected)
	{
		style = mainStyle;
		style.setSelected(this, selected);
	}

	/**
	 * @see javax.swing.AbstractButton#isSelected()
	 */
	public
	boolean isSelected()
	{
		return(style.isSelected(this));
	}

	/**
	 * Wraps this check box into an icon that paints it.
	 */
	public
	Icon convertToIcon()
	{
		return(new Icon()
				{
					{
						// A box that was never laid out has zero size, so it takes its preferred
						// size to report a nonzero icon width and height.
						Dimension size = getSize();
						if ((size.width == 0) || (size.height == 0))
						{
							setSize(getPreferredSize());
						}
					}

					public
					int getIconWidth()
					{
						return(getWidth());
					}

					public
					int getIconHeight()
					{
						return(getHeight());
					}

					public
					void paintIcon(Component c, Graphics g, int x, int y)
					{
						// Opacity is turned off so the background is not filled over whatever lies
						// under the icon. The translate calls shift drawing to x, y and are undone
						// afterwards.
						boolean opaque = isOpaque();
						setOpaque(false);
						g.translate(x, y);
						paint(g);
						g.translate(-x, -y);
						setOpaque(opaque);
					}
				});
	}

	private class StyledCheckBoxIcon implements Icon
	{
		/**
		 * The icon is fetched from UIManager once, when the box is built; both icon sizes delegate
		 * to it.
		 */
		private Icon icon = UIManager.getIcon("CheckBox.icon");
		private Color foreground;

		public StyledCheckBoxIcon()
		{
			// Uses the box's foreground at the moment init runs.
			foreground = getForeground();
		}

		public StyledCheckBoxIcon(Color foreground)
		{
			this.foreground = foreground;
		}

		/**
		 * @see javax.swing.Icon#getIconWidth()
		 */
		public
		int getIconWidth()
		{
			return(icon.getIconWidth());
		}

		/**
		 * @see javax.swing.Icon#getIconHeight()
		 */
		public
		int getIconHeight()
		{
			return(icon.getIconHeight());
		}

		/**
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		public
		void paintIcon(Component c, Graphics g, int x, int y)
		{
			// The box is passed as the component so the look-and-feel icon reflects the box's
			// model.
			icon.paintIcon(StyledCheckBox.this, g, x, y);
			if (isSelected())
			{
				style.paintCheck(StyledCheckBox.this,
						g, x, y, foreground);
			}
		}
	};
}
