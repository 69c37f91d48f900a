package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.UserAccountList;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.HmiDiscovery;
import unnamed.PlcConnectListener;
import unnamed.PlcConnectionHandler;
import unnamed.ResourceLoader;
import unnamed.SystemIdQueryTask;
import unnamed.VersionInfo2;

/**
 * Handles connecting to a CPU. Uses AccountListRetriever and PlcConnectTask2
 * to perform the connect operation with the CPU.
 */
public class PlcConnector extends PlcConnectionHandler
     implements PropertyChangeListener, PlcConnectListener
{
    private AdcProjectLink link;
    private BusyIndicator busyDialog;

    /**
     * Convenience method for calling connect() to attempt connection to
     * an AdcProjectLink. Instantiates PlcConnector, sets the caller
     * interface(s) (listener), and calls connect().
     *
     * @param parentWindow The parent window for the dialog.
     * @param link The link to be connected.
     * @param listener 'Owner' interface instance to receive notifications.
     * @return The result of connect().
     */
    public static boolean connect(Window parentWindow, AdcProjectLink link, PlcConnectListener listener)
    {
        // The initial true is always replaced by the result of dialog.connect.
        boolean result = true;
        PlcConnector dialog = new PlcConnector(parentWindow);
        dialog.setListener(listener);
        result = dialog.connect(link, false);
        return result;
    }

    /**
     * Used by static connect() method to instantiate the dialog.
     */
    public PlcConnector(Window parent)
    {
        super(parent);
    }

    /**
     * Overrides parent base class connect() to retain local reference to
     * the AdcProjectLink.
     * 
     * @param link The AdcProjectLink object to be connected.
     * @return The result of the base class connect().
     */
    public boolean connect(AdcProjectLink2 link, boolean switchdb)
    {
        // The link must be an AdcProjectLink or this cast throws. Later callbacks use this
        // retained reference rather than their own arguments.
        this.link = (AdcProjectLink)link;
        return super.connect(link, switchdb);
    }

    /**
     * Called when the PLC connect finishes. Handles case of an error by
     * delegating to onConnectFailure, else calls onConnectedAndStored.
     *
     * @param resp The response code.
     */
    public void handlePlcConnect(Window parentWnd, Object owner, int resp)
    {
        // 0 is the only success code. Any other value goes to onConnectFailure unchanged.
        if (resp == 0)
        {
            onConnectedAndStored(link);
        } else
        {
            onConnectFailure(link, resp);
        }
    }

    /**
     * Called upon completion of a connect attempt. Reports a failure, then
     * finishes with the given link if no link is retained, else starts
     * device discovery for the retained link.
     *
     * @param source The AdcProjectLink to which connection was attempted.
     * @param status The response code.
     */
    public void onPlcConnect(Window parent, Object source, int status)
    {
        AdcProjectLink pLink = (AdcProjectLink)source;
        // A failure is reported here, but the flow below still runs.
        if (status != 0)
        {
            notifyFailure(pLink, status);
        }
        // With no retained link the source is treated as connected; otherwise discovery uses the
        // retained link and ignores the source.
        if(link == null)
        {
            onConnected(pLink);
        } 
        else {
            discoverDevice(link);
        }
    }

    /**
     * Callback method for implementing PropertyChangeListener.
     *
     * Hides or reveals the busy indicator on "Suspend" and "Resume";
     * otherwise loads the new UserAccountList and connects to the PLC.
     *
     * @param evt The property change event.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("Suspend"))
        {
            BusyIndicator.hideBusy();
            return;
        } else if (evt.getPropertyName().equals("Resume"))
        {
            BusyIndicator.revealBusy();
            return;
        } else
        {
            // Any property other than "Suspend" or "Resume" must carry a UserAccountList as its
            // new value, or this cast throws.
            UserAccountList accountList = (UserAccountList)evt.getNewValue();
            loadUsers(accountList);
            // Accounts are stored before connecting, and the retained link is used, not anything
            // from the event.
            connectPlc(link);
        }

    }

    /**
     * Disconnects the given link.
     */
    protected void switchPlc(AdcProjectLink2 link, AdcProjectLink2 newLink)
    {
        // newLink is not used. The last flag is false only when the link source is 2. The
        // disconnect runs on the calling thread.
        PlcDisconnectTask disconnectTask = new PlcDisconnectTask(this.getParentWindow(), null, (AdcProjectLink)link, this, (link.getLinkSource() != 2));
        disconnectTask.run();
        return;
    }

    /**
     * Runs the AccountListRetriever if the device is found.
     */
    protected void discoverDevice(AdcProjectLink2 link)
    {
        if(this.findAndUpdateDevice(link))
        {
            // run() is called directly, so the retriever runs on the calling thread.
            AccountListRetriever accountRetriever = new AccountListRetriever(link, this, false);
            accountRetriever.run();
        }
    }

    protected void connectPlc(AdcProjectLink2 link)
    {
        PlcConnectTask2 plcConnect = new PlcConnectTask2(getParentWindow(), this.link, this);
        // Calling run() rather than start() executes the task on the current thread, so this
        // returns only when the connect task has finished. The parameter is ignored in favour of
        // the retained link.
        new Thread(plcConnect).run();
    }

    /**
     * Callback routine to display pending busy dialog message.
     */
    protected void beforeConnect(AdcProjectLink2 link)
    {
        this.busyDialog = BusyIndicator.showBusy(getParentWindow(), ResourceLoader.getBundleString("apps/uilabels/AdcPlcConnect", "CONNECT_BUSY_MSG", link.getPlcName()));
    }

    /**
     * Save the UserAccountList and pass it to the base class.
     */
    protected void loadUsers(UserAccountList accounts)
    {
        // Stored in the session before the base class sees the list, so onConnectedAndStored can
        // read it back.
        PlcSessionManager.setUserAccounts(accounts);
        super.loadUsers(accounts);
    }

    /**
     * Handler for PLC connection failure.
     */
    protected void onConnectFailure(AdcProjectLink2 link, int errorCode)
    {
        BusyIndicator.releaseBusy(busyDialog);
        showConnectError(errorCode);
        super.onConnectFailure(link, errorCode);
    }

    /**
     * Handler called after successfully connecting to the PLC.
     * Searches for the HMI devices named in the user accounts and
     * starts the system ID query.
     */
    protected void onConnectedAndStored(AdcProjectLink2 link)
    {
        UserAccountList accountList = PlcSessionManager.getUserAccounts();

        // The HMI search runs only when an account list exists and names at least one HMI.
        if ((accountList != null) && (!accountList.getHmiNames().isEmpty()))
        {
            BusyIndicator.setMessage("Searching for HMI devices...");
            PlcSessionManager.setHmiInfos(HmiDiscovery.getInstance5().buildHmiList(accountList, link));
        }

        // Started on its own thread, so the query continues while the busy indicator is released
        // and the base class proceeds.
        new Thread(new SystemIdQueryTask()).start();

        // Released after the HMI search so its message stays visible during the search.
        BusyIndicator.releaseBusy(busyDialog);
        super.onConnectedAndStored(link);
    }

    protected int getScanTimeout()
    {
        return VersionInfo2.getReleaseVersion().getIntValue();
    }

    /**
     * The CPU has returned an error during connect. Accept the error code and
     * display pertinent information to the user.
     *
     * @param error The error code to inspect and report back to the user.
     */
    protected void showConnectError(int error)
    {
        // Codes other than 11, 10 and 600 show no dialog here.
        if (error == 11)
        {
            MessageDialogs.showError("CPU is not ready to be connected.", "Error");
        } else if (error == 10)
        {
            MessageDialogs.showError("<html>Cannot connect to CPU due to incompatible software version.<br>Please upgrade software and try again.</html>", "Error");
        } else if (error == 600)
        {
            MessageDialogs.showError("Cannot find the CPU", "Error");
        }
    }
}
