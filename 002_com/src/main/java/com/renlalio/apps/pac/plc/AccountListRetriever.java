package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.data.UserAccountList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import unnamed.Operation;
import unnamed.PlcCommands;
import unnamed.PlcFacade;
import unnamed.ReplyListener;
import unnamed.ResourceLoader;
import unnamed.Response;

/**
 * This class asynchronously retrieves the list of user accounts from the PLC.
 */
public class AccountListRetriever implements Runnable, ReplyListener {

	// The link to read
	AdcProjectLink2 target;

	// The PropertyChangeEvent listener for the result
	PropertyChangeListener listener;
	
	/**
	 * When false, a failed read only sends an AccountList event with a null list and shows no
	 * message.
	 */
	boolean reportErrors;
	
	/**
	 * Constructs an AccountListRetriever object to retrieve and return the list of
	 * user accounts
	 * 
	 * @param target the communications target
	 * @param listener the listener for the "AccountList" property change event
	 */
	public AccountListRetriever(AdcProjectLink2 target, PropertyChangeListener listener) {
		
		this(target, listener, true);
	}
	
	/**
	 * Constructs an AccountListRetriever object to retrieve and return the list of
	 * user accounts
	 * 
	 * @param target the communications target
	 * @param listener the listener for the "AccountList" property change event
	 * @param reportErrors true to report errors, in which case "Suspend" and "Resume"
	 * events are sent around the error display, false to suppress
	 */
	public AccountListRetriever(AdcProjectLink2 target,
			PropertyChangeListener listener, boolean reportErrors) {
		
		this.target = target;
		this.listener = listener;
		this.reportErrors = reportErrors;
	}
	
	@Override
	public void run() {
		// With no target the null list is reported at once, on the calling thread.
		if (target == null) {
			//  No target, so report no account list
			listener.propertyChange(
					new PropertyChangeEvent(this, "AccountList", null, null));
		} else {
			
			//  Retrieve the user account list from the target
			PlcFacade facade = new PlcFacade();
			Operation p = new Operation(
					target, PlcCommands.Command.RETRIEVE_USERS, null, this);
			// The result arrives later through handleReply. run() itself sends no event in this
			// branch.
			facade.writeRawData(p);
		}
	}
	
	@Override
	public void handleReply(Object source, Response reply) {
		int status = reply.getStatus();
		// A non-null new value in the AccountList event is the list. Null means that no list is
		// available.
		if (status == 0) {
			if (listener != null) {
				//	Create and send the property change event with the users list
				AdcUserAccountList uaxList = new AdcUserAccountList(
						(UserAccountList)reply.getData());
				PropertyChangeEvent event = new PropertyChangeEvent(
						this, "AccountList", null, uaxList);
				listener.propertyChange(event);
			}
		} else if (status == 8) {
			if (listener != null) {
				//	Create and send the property change event with null data
				PropertyChangeEvent event = new PropertyChangeEvent(
						this, "AccountList", null, null);
				listener.propertyChange(event);
			}
		} else if (status == 601) {
			if (listener != null) {
				//	Create and send the property change event with no data
				PropertyChangeEvent event = new PropertyChangeEvent(
						this, "AccountList", null, null);
				listener.propertyChange(event);
			}
		} else if (reportErrors) {
			// On the event thread the order is Suspend, then the modal error message, then Resume,
			// and only then the null AccountList. A listener can therefore pause its own work
			// while the message is up.
			SwingUtilities.invokeLater(() -> {
				listener.propertyChange(
						new PropertyChangeEvent(this, "Suspend", null, null));
				//	Display the error message
				MessageDialogs.showError(UiUtils.activeWindow(),
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcPlcConnect", "RETRIEVE_USERS_ERROR"),
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcPlcConnect", "ERROR"));
				listener.propertyChange(
						new PropertyChangeEvent(this, "Resume", null, null));
				//	Create and send the property change event with null data
				listener.propertyChange(new PropertyChangeEvent(
						this, "AccountList", null, null));
			});
		} else {
			//	Create and send the property change event with null data
			listener.propertyChange(
					new PropertyChangeEvent(this, "AccountList", null, null));
		}
	}
}
