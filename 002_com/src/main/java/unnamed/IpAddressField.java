/*
 * Text field limited by an IpAddressDocument whose entry counts as valid only when
 * ProjectManager.confirmOpenPorts accepts it; invalid or failing checks yield null.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.IpAddressDocument;

import java.awt.Component;

public class IpAddressField
    extends ValueTextField
{
    public IpAddressField()
    {
        this(true);
    }

    public IpAddressField(boolean requiresValidation)
    {
        this(requiresValidation, true, null);
    }

    public IpAddressField(boolean requiresValidation, boolean isNullable, String defaultValue)
    {
        super();

        setDocument(new IpAddressDocument());
        setColumns(12);
        setNullable(isNullable);

        // A default is applied only to a non-nullable field, and only when one is given.
        if (!isNullable && (defaultValue != null))
        {
            setDefaultValue(defaultValue);
        }

        if (requiresValidation)
        {
            // The field listens to its own focus changes only when validation is requested.
            addFocusListener(this);
        }
    }

    public String getIpAddress()
    {
        try
        {
            String ip = getText();
            if (!ProjectManager.confirmOpenPorts(null, ip, null))
            {
                // Not a valid address.
                return null;
            }
            return ip;
        }
        catch (Exception ex)
        {
            // Any failure during the check is treated as an invalid address.
            return null;
        }
    }

    public String getDefaultGateway()
    {
        String ip = getText();
        if ((ip == null) || ip.isBlank())
        {
            // An empty or whitespace-only entry means no gateway and is reported as 0.0.0.0.
            return "0.0.0.0";
        }
        return ip;
    }

    public String validateText(Component component)
    {
        String ip = getText();
        return ProjectManager.confirmOpenPorts(component, ip, null) ? ip : null;
    }
}
