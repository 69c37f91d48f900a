/*
 * Collects arrow-key presses for one pipe-like gadget over a short timer window, then adds a
 * single connecting piece next to it. Each queueArrowKey call records the gadget and key and
 * starts the timer if it is idle. When the timer fires, the pressed keys and the ports the source
 * has pick a tee (three keys), an elbow (two keys) or a straight pipe (one key). The new piece
 * copies the source's plumbing colour, is scaled so its port span matches the source's, and is
 * offset so the two ports line up. The key queue is then cleared and the timer stopped, so each
 * window yields at most one gadget.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import unnamed.AbstractPipeGadget;
import unnamed.ConnectionPoint;
import unnamed.ConnectionPoint.ConnectionSide;
import unnamed.GadgetBase;
import unnamed.GadgetFactory;
import unnamed.GadgetLibrary.GadgetType;

public class GadgetPlumbingTimer extends Timer {

	/**
	 * Editor content the new gadget is added to; it is refetched from the window singleton on
	 * every timer firing.
	 */
	HTMLEditorContent pageContent = null;

	/**
	 * Gadget to extend; each queueArrowKey call overwrites it, so the last gadget queued within
	 * one window is the one used.
	 */
	GadgetBase gadget = null;

	/**
	 * Key codes in press order, duplicates included; order matters for wasPressedFirst, and the
	 * list is emptied after each firing.
	 */
	List<Integer> pressedKeys = new ArrayList<Integer>();

	/**
	 * The delay is how long key presses are gathered before one combination is acted on; the
	 * handler registered below does all the work.
	 */
	public GadgetPlumbingTimer(int delay, ActionListener listener) {
		super(delay, null);

		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only unrotated pipe-like gadgets with queued keys are extended. Returning here
				// drops the queued keys and stops the timer.
				if (gadget == null || !gadget.isPipeLike()
						|| gadget.isRotated() || pressedKeys.isEmpty()) {
					// Clearing here keeps stale keys from combining with presses queued for a
					// later gadget.
					pressedKeys.clear();
					stop();
					return;
				}

				pageContent = HmiEditorWindow.getInstance().getContent();

				// Only membership is tested, so pressing a key twice counts the same as once;
				// press order is consulted only by the elbow tie-breaks.
				boolean left = pressedKeys.contains(KeyEvent.VK_LEFT);
				boolean right = pressedKeys.contains(KeyEvent.VK_RIGHT);
				boolean up = pressedKeys.contains(KeyEvent.VK_UP);
				boolean down = pressedKeys.contains(KeyEvent.VK_DOWN);

				AbstractPipeGadget source = (AbstractPipeGadget) gadget;
				AbstractPipeGadget newGadget = null;
				AbstractPipeGadget dependent1 = null;
				AbstractPipeGadget dependent2 = null;
				AbstractPipeGadget dependent3 = null;

				ConnectionPoint port1 = null;
				ConnectionPoint port2 = null;
				ConnectionPoint portx = null;
				ConnectionPoint port4 = null;

				boolean port1Hidden = false;
				boolean port2Hidden = false;
				boolean port3Hidden = false;
				boolean port4Hidden = false;

				double ratio = 0;

				int pipeLength = 0;
				int length1 = 0;
				int length2 = 0;
				int length3 = 0;
				int length4 = 0;
				int connectionPointOffset = 0;

				// Branches are tried from three-key tees through two-key elbows to single pipes,
				// and each requires the source to have the port it grows from. If that port is
				// missing the test fails and a shorter combination is tried. For example,
				// up+down+left on a source without a LEFT port can still produce an up-left elbow
				// from TOP.
				if (up && down && left
						&& source.hasPort(ConnectionSide.LEFT)) {

					// Created at the origin only to obtain its default size and ports; setBounds
					// below moves and resizes it.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.TEE);
					newGadget.setPlumbingDirection(9);
					// The new piece takes the source's plumbing colour so the extension matches
					// the run it continues.
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					// port1 is the source's connection on the side being extended, and portx is
					// the new piece's facing connection that must meet it.
					port1 = source.getPort(ConnectionSide.LEFT);
					portx = newGadget.getPort(ConnectionSide.RIGHT);

					// Hidden flags switch computeOffset to measuring from the other end of the
					// port range.
					port1Hidden = source.isPortHidden(ConnectionSide.LEFT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.RIGHT);

					// For left and right ports the ratios run along the vertical side, so heights
					// are the lengths compared; top and bottom branches use widths instead.
					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					// Worked case: source height 40 with port ratios 0.25 and 0.75 gives span 20.
					// A new tee of height 20 with the same ratios has span 10, so ratio is 2.0 and
					// length3 becomes 40.
					ratio = computeRatio(portx, length3, pipeLength);

					// The cast truncates toward zero, so a fractional scaled length loses its
					// remainder.
					length3 = (int) (length3 * ratio);

					// Computed after scaling so the offset uses the new piece's final length.
					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					// The new tee's right edge meets the source's left edge. Only its height is
					// scaled; its width stays at the factory default, and y is shifted by the
					// offset so both ports start at the same point.
					newGadget.setBounds(new Rectangle(source.getBounds().x
							- newGadget.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (up && down && right
						&& source.hasPort(ConnectionSide.RIGHT)) {

					// Mirror of the left tee: grows from the source's RIGHT port and is placed
					// against its right edge.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.TEE);
					newGadget.setPlumbingDirection(8);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.RIGHT);
					portx = newGadget.getPort(ConnectionSide.LEFT);

					port1Hidden = source.isPortHidden(ConnectionSide.RIGHT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.LEFT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					// x starts at the source's right edge, so the two gadgets touch without
					// overlap.
					newGadget.setBounds(new Rectangle(source.getBounds().x
							+ source.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (down && left && right
						&& source.hasPort(ConnectionSide.BOTTOM)) {
					// Bottom tee: lengths are widths, and the piece goes directly under the
					// source, shifted left by the offset.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.TEE);
					newGadget.setPlumbingDirection(6);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.BOTTOM);
					portx = newGadget.getPort(ConnectionSide.TOP);

					port1Hidden = source.isPortHidden(ConnectionSide.BOTTOM);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.TOP);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					// Width is scaled, height stays at the default, and y is the source's bottom
					// edge.
					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							+ source.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (up && left && right
						&& source.hasPort(ConnectionSide.TOP)) {
					// Top tee placed directly above the source, with its bottom edge at the
					// source's top.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.TEE);
					newGadget.setPlumbingDirection(7);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.TOP);
					portx = newGadget.getPort(ConnectionSide.BOTTOM);

					port1Hidden = source.isPortHidden(ConnectionSide.TOP);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.BOTTOM);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							- newGadget.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (up && left && source.hasPort(ConnectionSide.TOP)
						&& (!source.hasPort(ConnectionSide.LEFT) || wasPressedFirst(
								KeyEvent.VK_UP, KeyEvent.VK_LEFT))) {

					// Up+left on a source with both TOP and LEFT ports is resolved by press order.
					// This branch wins when up was queued before left, or when the source has no
					// LEFT port at all.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(1);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.TOP);
					portx = newGadget.getPort(ConnectionSide.BOTTOM);

					port1Hidden = source.isPortHidden(ConnectionSide.TOP);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.BOTTOM);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							- newGadget.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (up && left && source.hasPort(ConnectionSide.LEFT)
						&& (!source.hasPort(ConnectionSide.TOP) || wasPressedFirst(
								KeyEvent.VK_LEFT, KeyEvent.VK_UP))) {
					// Counterpart of the previous branch: grows from LEFT when left came first or
					// the source lacks a TOP port.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(2);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.LEFT);
					portx = newGadget.getPort(ConnectionSide.RIGHT);

					port1Hidden = source.isPortHidden(ConnectionSide.LEFT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.RIGHT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- newGadget.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (down && left
						&& source.hasPort(ConnectionSide.BOTTOM)
						&& (!source.hasPort(ConnectionSide.LEFT) || wasPressedFirst(
								KeyEvent.VK_DOWN, KeyEvent.VK_LEFT))) {

					// Down+left elbow from BOTTOM, placed under the source and shifted left by the
					// offset.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(0);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.BOTTOM);
					portx = newGadget.getPort(ConnectionSide.TOP);

					port1Hidden = source.isPortHidden(ConnectionSide.BOTTOM);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.TOP);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							+ source.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (down && left
						&& source.hasPort(ConnectionSide.LEFT)
						&& (!source.hasPort(ConnectionSide.BOTTOM) || wasPressedFirst(
								KeyEvent.VK_LEFT, KeyEvent.VK_DOWN))) {

					// Down+left elbow from LEFT when left was queued first or no BOTTOM port
					// exists; placed against the source's left edge.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(3);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.LEFT);
					portx = newGadget.getPort(ConnectionSide.RIGHT);

					port1Hidden = source.isPortHidden(ConnectionSide.LEFT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.RIGHT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- newGadget.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (up && right
						&& source.hasPort(ConnectionSide.TOP)
						&& (!source.hasPort(ConnectionSide.RIGHT) || wasPressedFirst(
								KeyEvent.VK_UP, KeyEvent.VK_RIGHT))) {

					// Up+right elbow from TOP, chosen when up came first or the source has no
					// RIGHT port.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(3);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.TOP);
					portx = newGadget.getPort(ConnectionSide.BOTTOM);

					port1Hidden = source.isPortHidden(ConnectionSide.TOP);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.BOTTOM);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							- newGadget.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (up && right
						&& source.hasPort(ConnectionSide.RIGHT)
						&& (!source.hasPort(ConnectionSide.TOP) || wasPressedFirst(
								KeyEvent.VK_RIGHT, KeyEvent.VK_UP))) {
					// Up+right elbow from RIGHT, placed against the source's right edge.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(0);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.RIGHT);
					portx = newGadget.getPort(ConnectionSide.LEFT);

					port1Hidden = source.isPortHidden(ConnectionSide.RIGHT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.LEFT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							+ source.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (down && right
						&& source.hasPort(ConnectionSide.BOTTOM)
						&& (!source.hasPort(ConnectionSide.RIGHT) || wasPressedFirst(
								KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT))) {
					// Down+right elbow from BOTTOM when down came first or no RIGHT port exists.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(2);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.BOTTOM);
					portx = newGadget.getPort(ConnectionSide.TOP);

					port1Hidden = source.isPortHidden(ConnectionSide.BOTTOM);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.TOP);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							+ source.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (down && right
						&& source.hasPort(ConnectionSide.RIGHT)
						&& (!source.hasPort(ConnectionSide.BOTTOM) || wasPressedFirst(
								KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN))) {

					// Down+right elbow from RIGHT, the last two-key case before single pipes.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.ELBOW);
					newGadget.setPlumbingDirection(1);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.RIGHT);
					portx = newGadget.getPort(ConnectionSide.LEFT);

					port1Hidden = source.isPortHidden(ConnectionSide.RIGHT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.LEFT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							+ source.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (down && source.hasPort(ConnectionSide.BOTTOM)) {
					// Straight pipes are reached only when no tee or elbow matched. Down is tested
					// before up and left before right, so opposite keys pressed together resolve
					// to down or left when the matching port exists.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.PIPE);
					newGadget.setPlumbingDirection(5);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.BOTTOM);
					portx = newGadget.getPort(ConnectionSide.TOP);

					port1Hidden = source.isPortHidden(ConnectionSide.BOTTOM);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.TOP);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							+ source.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (up && source.hasPort(ConnectionSide.TOP)) {
					// Upward pipe sits with its bottom edge on the source's top edge.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.PIPE);
					newGadget.setPlumbingDirection(5);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.TOP);
					portx = newGadget.getPort(ConnectionSide.BOTTOM);

					port1Hidden = source.isPortHidden(ConnectionSide.TOP);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.BOTTOM);

					length1 = source.getBounds().width;
					length3 = newGadget.getBounds().width;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- connectionPointOffset, source.getBounds().y
							- newGadget.getBounds().height, length3,
							newGadget.getBounds().height));

				} else if (left && source.hasPort(ConnectionSide.LEFT)) {
					// Horizontal pipe to the left; its height is scaled to the LEFT port span.
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.PIPE);
					newGadget.setPlumbingDirection(4);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.LEFT);
					portx = newGadget.getPort(ConnectionSide.RIGHT);

					port1Hidden = source.isPortHidden(ConnectionSide.LEFT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.RIGHT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							- newGadget.getBounds().width, source.getBounds().y
							- connectionPointOffset, newGadget.getBounds().width,
							length3));

				} else if (right && source.hasPort(ConnectionSide.RIGHT)) {
					newGadget = (AbstractPipeGadget) GadgetFactory
							.getInstance().createAt(new Point(0, 0),
									GadgetType.PIPE);
					newGadget.setPlumbingDirection(4);
					newGadget
							.getGadgetData()
							.setPlumbingColor(
									source.getGadgetData().getPlumbingColor());

					port1 = source.getPort(ConnectionSide.RIGHT);
					portx = newGadget.getPort(ConnectionSide.LEFT);

					port1Hidden = source.isPortHidden(ConnectionSide.RIGHT);
					port3Hidden = newGadget.isPortHidden(ConnectionSide.LEFT);

					length1 = source.getBounds().height;
					length3 = newGadget.getBounds().height;

					pipeLength = computeSpan(port1, length1);

					ratio = computeRatio(portx, length3, pipeLength);

					length3 = (int) (length3 * ratio);

					connectionPointOffset = computeOffset(port1, length1,
							port1Hidden, portx, length3, port3Hidden);

					newGadget.setBounds(new Rectangle(source.getBounds().x
							+ source.getBounds().width,
							source.getBounds().y - connectionPointOffset,
							newGadget.getBounds().width, length3));

				}

				// Add the new gadget to the page and select it
				if (newGadget != null) {

					pageContent.addGadgetToPage(newGadget);

					// The new piece is selected and repainted right away, so it shows without
					// waiting for another repaint.
					newGadget.select();

					newGadget.repaint();

				}

				// Runs whether or not a gadget was added, so an unmatched combination is discarded
				// rather than retried on the next tick.
				pressedKeys.clear();
				newGadget = null;

				// Stopping keeps the repeating Swing timer from firing again until queueArrowKey
				// restarts it.
				stop();
			}

		});

	}

	/**
	 * Called once per arrow key. Presses arriving within one delay period are handled together,
	 * because only the first of them starts the timer and later ones do not restart it.
	 */
	public void queueArrowKey(GadgetBase base, int code) {
		this.gadget = base;
		pressedKeys.add(code);

		if (!this.isRunning()) {
			this.start();
		}
	}

	// Determine which one was pressed first
	private boolean wasPressedFirst(int key1, int key2) {
		// Scans in press order and answers at the first of the two keys found. It returns true if
		// key1 comes first, and false if key2 does or neither is present. For example, queue [UP,
		// LEFT] gives wasPressedFirst(UP, LEFT) true.
		for (int key : pressedKeys) {
			if (key == key2) {
				return false;
			} else if (key == key1) {
				return true;
			}
		}

		return false;
	}

	// Length of the connection span of a port along the given side length
	private int computeSpan(ConnectionPoint pc1, int length1) {
		// Absolute distance between the two port ratios scaled by the side length, truncated to
		// int. For example, length 40 with ratios 0.25 and 0.75 gives |30 - 10| = 20.
		return Math.abs((int) ((length1 * pc1.yRatio) - (length1 * pc1.xRatio)));
	}

	// Scale factor so that the new gadget's port span matches the given span
	private double computeRatio(ConnectionPoint pc3, int length3, int pipeLength) {
		// The divisor is a double, so this is floating-point division. A zero port span on the new
		// piece gives infinity or NaN instead of an exception.
		return (pipeLength / Math.abs(length3 * pc3.yRatio - (length3 * pc3.xRatio)));
	}

	// Offset that aligns the new gadget's port with the source gadget's port
	private int computeOffset(ConnectionPoint pc1, int length1,
			boolean port1Hidden, ConnectionPoint pc3, int length3,
			boolean port3Hidden) {
		double x3 = 0.0;
		double x4 = 0.0;

		// A hidden port is measured from the far end of its range, 1 minus yRatio, instead of from
		// xRatio.
		if (port1Hidden) {
			x3 = 1.0 - pc1.yRatio;
		} else {
			x3 = pc1.xRatio;
		}

		if (port3Hidden) {
			x4 = 1.0 - pc3.yRatio;
		} else {
			x4 = pc3.xRatio;
		}

		// Difference of the two port starts in pixels. Callers subtract it from the source
		// coordinate, so the new piece's start plus length3*x4 equals the source start plus
		// length1*x3 and the ports coincide. For example, 40*0.5 - 40*0.25 = 10 moves the new
		// piece 10 pixels back.
		return (int) ((length3 * x4) - (length1 * x3));
	}

}
