/*
 * Parses the attachment spec once. On every layout or size query it resolves each component edge
 * to a pair (fixed pixels, multiple of the form size) through a recursive, memoised lookup, so an
 * edge attached to the form's right or bottom moves as the form grows. layoutContainer turns the
 * pairs into bounds using the current size, and preferredLayoutSize works out how large the form
 * must be. Components are matched to attachments by the name given to addLayoutComponent.
 */
package com.novell.application.install.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Places named components by attachments "name.edge=other.edge+N" (or -N), where the edges are
 * top, left, right and bottom and "form" is the container. An edge without an attachment comes
 * from the opposite edge and the component's preferred size; a component with neither edge
 * attached sits at the form's left or top.
 */
public class XmFormLayout implements LayoutManager
{
	private static final String[] EDGES = { "left", "right", "top", "bottom" };

	/** "name.edge" -> { "other.edge", offset } */
	private Map<String, Object[]> attachments = new HashMap<>();
	private Map<String, Component> components = new LinkedHashMap<>();
	/** Resolved edges of one pass: "name.edge" -> { fixed part, 1 when it moves with the form } */
	private Map<String, int[]> resolved;
	/**
	 * The insets of the current pass, read by form().
	 */
	private Insets insets;

	public XmFormLayout(String spec)
	{
		this(spec.split(","));
	}

	public XmFormLayout(String[] spec)
	{
		for (String attachment : spec)
		{
			int eq = attachment.indexOf('=');
			// Entries without '=' are skipped silently.
			if (eq < 0)
				continue;
			String target = attachment.substring(eq + 1).trim();
			int sign = Math.max(target.indexOf('+'), target.indexOf('-'));
			// For example, "label.top=form.top+10" stores {"form.top", 10} and
			// "ok.right=form.right-8" stores {"form.right", -8}. A target with no sign gets offset
			// 0.
			int offset = sign < 0 ? 0 : Integer.parseInt(target.substring(sign).replace("+", "").trim());
			attachments.put(attachment.substring(0, eq).trim(),
				new Object[] { sign < 0 ? target : target.substring(0, sign).trim(), offset });
		}
	}

	public void addLayoutComponent(String name, Component comp)
	{
		components.put(name, comp);
	}

	public void removeLayoutComponent(Component comp)
	{
		// Removes the first mapping whose value is this component, so the name becomes unknown
		// again.
		components.values().remove(comp);
	}

	/**
	 * The smallest form in which every component gets its preferred size and no edge falls
	 * outside the form.
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		// Each pass starts with an empty cache, so changed preferred sizes and insets are picked
		// up.
		resolved = new HashMap<>();
		insets = parent.getInsets();
		int[] size = new int[2];
		for (String name : components.keySet())
		{
			Dimension pref = components.get(name).getPreferredSize();
			for (int axis = 0; axis < 2; axis++)
			{
				int[] low = edge(name, EDGES[2 * axis]);
				int[] high = edge(name, EDGES[2 * axis + 1]);
				// There are three cases. If the far edge is fixed, the form must reach it plus the
				// far inset. If the near edge moves with the form, its negated fixed part is the
				// room it needs. Otherwise the near and far offsets plus the preferred size add
				// up. For example, left=form.left+10 and right=form.right-10 with a preferred
				// width of 100 need 120 plus both insets.
				int need = high[1] == 0 ? high[0] + (axis == 0 ? insets.right : insets.bottom) : low[1] == 1 ? -low[0]
					: low[0] - high[0] + (axis == 0 ? pref.width : pref.height);
				size[axis] = Math.max(size[axis], need);
			}
		}
		return new Dimension(size[0], size[1]);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		resolved = new HashMap<>();
		insets = parent.getInsets();
		int width = parent.getWidth();
		int height = parent.getHeight();
		for (String name : components.keySet())
		{
			int left = at(edge(name, "left"), width);
			int top = at(edge(name, "top"), height);
			// For example, left {10,0} and right {-10,1} in a 300-wide form give x 10 and right
			// 290, so the width is 280.
			components.get(name).setBounds(left, top, at(edge(name, "right"), width) - left,
				at(edge(name, "bottom"), height) - top);
		}
	}

	private static int at(int[] edge, int formSize)
	{
		// A pair {fixed, k} stands for fixed + k × form size, where k is only ever 0 or 1.
		return edge[0] + edge[1] * formSize;
	}

	private int[] edge(String name, String edge)
	{
		String key = name + "." + edge;
		int[] value = resolved.get(key);
		if (value != null)
			return value;
		// A cycle therefore reads the placeholder {0,0}, which is position 0 before insets.
		resolved.put(key, new int[2]); // ends a circular attachment
		Object[] attachment = attachments.get(key);
		int index = Arrays.asList(EDGES).indexOf(edge);
		boolean high = index % 2 == 1;
		if (attachment != null)
		{
			// "form.right" names an edge of the form and "ok.left" an edge of another component.
			// The offset is added to the fixed part, and the multiple is inherited from the base
			// edge.
			String[] other = ((String) attachment[0]).split("\\.");
			int offset = (Integer) attachment[1];
			if (other[0].equals("form"))
				value = form(other[1], offset);
			else
			{
				int[] base = edge(other[0], other[1]);
				value = new int[] { base[0] + offset, base[1] };
			}
		}
		else
		{
			Component comp = components.get(name);
			// An edge named in the spec whose component was never added counts as size zero.
			Dimension pref = comp == null ? new Dimension() : comp.getPreferredSize();
			int size = index < 2 ? pref.width : pref.height;
			String opposite = EDGES[index ^ 1];
			// An unattached right or bottom edge is always the left or top edge plus the preferred
			// size, whether or not that edge is attached.
			if (high)
			{
				int[] base = edge(name, opposite);
				value = new int[] { base[0] + size, base[1] };
			}
			else if (attachments.containsKey(name + "." + opposite))
			{
				// An unattached left or top edge backs off from the attached far edge by the
				// preferred size. For example, right {-10,1} with width 100 gives left {-110,1}.
				int[] base = edge(name, opposite);
				value = new int[] { base[0] - size, base[1] };
			}
			else
				value = form(edge, 0);
		}
		resolved.put(key, value);
		return value;
	}

	private int[] form(String edge, int offset)
	{
		// Far edges are offsets from the form's size, less the inset, so they move with the form.
		// Near edges are fixed pixels past the inset. The default branch covers "top" and any
		// unknown name.
		switch (edge)
		{
			case "right":
				return new int[] { offset - insets.right, 1 };
			case "bottom":
				return new int[] { offset - insets.bottom, 1 };
			case "left":
				return new int[] { offset + insets.left, 0 };
			default:
				return new int[] { offset + insets.top, 0 };
		}
	}
}
