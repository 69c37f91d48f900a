/*
 * Paints each token through a DefaultTokenPainter, then draws the token's textual properties right
 * after its text, each part on a translucent gray box. Every paint path returns the delegate's end
 * x plus the property width, and nextX adds getPropertiesWidth, so layout and painting both
 * account for the extra text. The token must be a SyntaxToken and the text area an EditorTextArea,
 * since both are cast.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.apps.util.TextStyle;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.function.BiFunction;

import javax.swing.text.TabExpander;

import org.fife.ui.rsyntaxtextarea.DefaultTokenPainter;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenPainter;

class PropertyTokenPainter implements TokenPainter {

	private DefaultTokenPainter delegate;
	private AlphaComposite composite;
	private Rectangle clipRect;

	PropertyTokenPainter(DefaultTokenPainter t) {
		// Backgrounds are filled at 20% opacity over whatever is already drawn.
		composite = AlphaComposite.SrcOver.derive(0.2f);
		// Reused for every label, so each paintLabel call sets all of its fields.
		clipRect = new Rectangle();
		delegate = t;
	}

	// -----
	
	public float nextX(Token t, int startX, float startY, RSyntaxTextArea a, TabExpander e)
	{
		return
			delegate
				.nextX(t, startX, startY, a, e) + ((SyntaxToken)t).getPropertiesWidth(a);
	}

	// -----

	@Override
	public final float paint(Token t, Graphics2D g, float x, float y, RSyntaxTextArea a, TabExpander e) {
		return paint(t, g, x, y, a, e, 0, false);
	}

	public float paint(Token t, Graphics2D g, float x, float y, RSyntaxTextArea a, TabExpander e, float start) {
		return paint(t, g, x, y, a, e, start, false);
	}

	@Override
	public float paint(Token t, Graphics2D g, float x, float y, RSyntaxTextArea a, TabExpander e, float start, boolean expand)
	{
		float x1 = delegate.paint(t, g, x, y, a, e, start, expand);
		return x1 + paintProperties(t, g, a, (int)x1, (int)y);
	}

	@Override
	public float paintSelected(Token t, Graphics2D g, float x, float y, RSyntaxTextArea a, TabExpander e, boolean expand) {
		return paintSelected(t, g, x, y, a, e, 0, expand);
	}

	public float paintSelected(Token t, Graphics2D g, float x, float y, RSyntaxTextArea a, TabExpander e, float start, boolean expand)
	{
		float x1 = delegate.paintSelected(t, g, x, y, a, e, start, expand);
		return x1 + paintProperties(t, g, a, (int)x1, (int)y);
	}

	// -----

	private float paintProperties(Token t, Graphics2D g, RSyntaxTextArea a, int x, int _y)
	{
		// For each property, the label, the name (tag style if it contains a tag, otherwise name
		// style) and the value are drawn, and the sum of all widths is returned. li is a
		// one-element array so the measuring lambda reads the flag's current value; only the first
		// property gets the first-label form.
		int w, tw = 0;
		boolean li[] = { true };
		var sk = ((EditorTextArea)a).getPropertyStyles();
		for(var p: ((SyntaxToken)t).getProperties(a))
		{
			tw +=
			w =
				paintLabel(
					p,
					g,
					x,
					_y,
					sk.labelStyle(),
					(pp, fm) -> pp.getLabelWidth(li[0], fm),
					Color.GRAY,
					p.getLabel(li[0]));
			li[0] = false;
			x += w;
			tw +=
			w =
				paintLabel(
					p,
					g,
					x,
					_y,
					p.containsTag() ? sk.tagStyle() : sk.nameStyle(),
					(pp, fm) -> pp.getNameWidth(fm),
					Color.GRAY,
					p.getName());
			x += w;
			tw +=
				paintLabel(
					p,
					g,
					x,
					_y,
					sk.valueStyle(),
					(pp, fm) -> pp.getValueWidth(fm),
					Color.GRAY,
					p.getValue());
		}
		return tw;
	}

	private int paintLabel(
		AdcInstruction.TextualProperty p,
		Graphics2D g2,
		int x,										
		int y,
		TextStyle s,
		BiFunction<AdcInstruction.TextualProperty,FontMetrics,Integer> m,
		Color bc,
		String t)
	{
		// Works on a copy of the Graphics so composite, colour, font and clip changes don't reach
		// the caller; the copy is disposed before returning.
		g2 = (Graphics2D)g2.create();
		FontMetrics fm = g2.getFontMetrics(s.font);
		int w = m.apply(p, fm);
		// A width of zero or less draws nothing and is returned unchanged.
		if(w > 0)
		{
			g2.setComposite(composite);
			g2.setColor(bc);
			// The box runs from ascent above the baseline y down by the font height. The text is
			// clipped to the box and drawn one pixel in from its left edge.
			clipRect.setRect(x, y - fm.getAscent(), w, fm.getHeight());
			g2.fillRect((int)clipRect.x, (int)clipRect.y, (int)clipRect.width, (int)clipRect.height);
			// The composite is reset to opaque before the text is drawn, so only the background is
			// translucent.
			g2.setComposite(AlphaComposite.SrcOver);
			g2.setFont(s.font);
			g2.setColor(s.color);
			g2.clip(clipRect);
			g2.drawString(t, (int)clipRect.x + 1, y);
		}
		g2.dispose();
		return w;
	}
}
