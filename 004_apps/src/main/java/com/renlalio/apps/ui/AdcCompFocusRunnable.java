package com.renlalio.apps.ui;

import java.awt.Component;

import javax.swing.JTextField;

/**
Helper class: allows for component focus to occur in correct thread and to
cause the text to be selected, if component is a JTextField
*/
public class AdcCompFocusRunnable implements Runnable
{
	public AdcCompFocusRunnable(Component comp) 
	{
		m_comp = comp;
	}

	public void run() 
	{	
		// Only a JTextField gets focus and selection; other components are left untouched. Focus
		// is requested before selecting the text.
		if (m_comp instanceof JTextField) {
			m_comp.requestFocusInWindow();
			((JTextField)m_comp).selectAll();
		}
	}	

	Component m_comp;
};
