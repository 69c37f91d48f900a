/*
 * Checks that a port name is not already registered in a CommPortRegistry for a different port
 * object. The Swing InputVerifier path turns a bad text field red and keeps focus on it. The
 * no-argument path reads the form line's value and shows an error dialog naming where the
 * conflicting port sits. Both paths delegate to verify(String, Object[]), which also fills in that
 * location. Null or blank names pass, and so does any name when no registry was given.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.formline.AdcFormLine;
import com.renlalio.common.model.plc.AdcPortKey;
import unnamed.CommPortRegistry;
import unnamed.NamedValue;
import unnamed.ResourceLoader;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class AdcPortNameVerifier extends InputVerifier {

  private final static String RSRC_FILE = "apps/uilabels/AdcPortConfig";
  private AdcFormLine target = null;

  /**
   * The registry's port is compared with this object by reference, not by equals.
   */
  private Object             port;
  private CommPortRegistry dictionary = null;
  
  public AdcPortNameVerifier(Object portObj) {
      port = portObj;
  }

  public AdcPortNameVerifier(AdcFormLine line, Object portObj, CommPortRegistry dict) {
        target = line;
        port = portObj;
        dictionary = dict;
  }

  @Override
  public boolean verify(JComponent  input) {

    // Components that are not text fields, and disabled fields, pass without a check.
    if (!(input instanceof JTextField)) {
        return true;
    }

    if (!input.isEnabled()) {
      return true;
    }
  
    String name = ((JTextField)input).getText();
    // No location array is passed, because this path shows no dialog.
    if (!verify(name, null)) {
        input.setForeground( Color.red);
        input.requestFocus();
        return false;
    }

    // Clears the red color set when the check failed.
    input.setForeground(null);
    return true;
  
  }

  public boolean verify( ) {

    if (target ==null || !target.isEnabled()) {
      return true;
    }
    // The five slots hold the name, group, base, slot and port number, which are the arguments of
    // the DUP_PORT_NAME message.
    Object[] portLoc = new Object[5];

    String name = (String) target.getValue();
    if ( !verify(name, portLoc)) {
        JComponent comp = target.getDataComponent();
        AdcMessageDialog.ShowErrorDialog(comp,
                                    ResourceLoader.getBundleString(RSRC_FILE,
                                                       "DUP_PORT_NAME", portLoc),
                                    ResourceLoader.getBundleString(RSRC_FILE, "ERROR", new Object[0]));
        comp.requestFocus();
        return false;

    } else {
      return true;
    }
  }

  public boolean verify( String name, Object[] portLoc) {

    if (name == null) {
      return true;
    }

    // Trimming makes a whitespace-only name pass and makes lookups ignore surrounding spaces.
    name = name.trim();
    if (name.length() == 0 ) {
      return true;
    }
    

    // dictionary is set only by the three-argument constructor, so a verifier built with just a
    // port object has no dictionary to check against and accepts any name.
    if (dictionary == null) {
      return true;
    }
    NamedValue entry = dictionary.findByName(name);
    if (entry != null) {
        AdcPortKey portKey = (AdcPortKey)entry.getValue();
        // A name that maps to this same port object is not a duplicate, so a port can keep its own
        // name.
        if ( portKey.getPort() != port) {
            if (portLoc != null) {
                portLoc[0] = name;
                portLoc[1] = new Integer(portKey.getGroup());
                portLoc[2] = new Integer(portKey.getBase());
                portLoc[3] = new Integer(portKey.getSlot());
                portLoc[4] = new Integer(portKey.getPortNumber());
            }
            return false;
        }
    }
    return true;
  }
}
