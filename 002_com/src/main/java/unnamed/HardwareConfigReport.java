/*
 * Lists the current project's configured hardware as text. It prints a group header per chassis
 * with the modules placed in its slots, then drives, EtherNet/IP devices and, when the AMC feature
 * is enabled, AMC modules. With no current project, the buffer is written without any of these
 * sections.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.project.AdcProject;

public class HardwareConfigReport extends
ReportThread
{
    private String outputFile = null;

    public HardwareConfigReport(String filename)
    {
        outputFile = filename;
    }

    @Override
    public void run()
    {
        AdcProject prj = ProjectManager.getCurrentProject();

        if (prj != null)
        {
            // Makes "Local" appear once, for the first chassis of group 0; a second chassis in
            // group 0 prints "Remote Group: 0".
            boolean localHdr = false;

            for (AdcBaseGroup bg : prj.getPlcConfig().getBaseGroups())
            {
                // Groups excluded from the system report contribute no chassis, modules or
                // headers.
                if (!bg.includeInSystemReport())
                {
                    continue;
                }

                int bcCount = 0;

                for (AdcBaseChassis bc : bg.getChassis())
                {
                    String groupStr = null;

                    if (!localHdr && bg.getGroupNumber() == 0)
                    {
                        groupStr = "Local";
                        localHdr = true;
                    }
                    else
                    {
                        groupStr = "\r\nRemote";
                    }

                    // The header is printed per chassis, so a group with three chassis repeats its
                    // group line three times.
                    buffer.append(String.format("%s Group: %d\r\n", groupStr,
                        Integer.valueOf(bg.getGroupNumber())));

                    for (AdcSlot s : bc.getSlots())
                    {
                        // Slots with no admin module are omitted; a non-zero auto-verify option
                        // appends " - HS", e.g. "Module: X [base 1 slot 3] - HS".
                        if (s.getAdminModule() != null)
                        {
                            String hsStr = (s.getAdminModule().getAutoVerifyOption() == 0)
                                ? ""
                                : " - HS";
                            buffer.append(String.format(
                                "Module: %s [base %d slot %s]%s\r\n",
                                s.getAdminModule().getPartNumber(),
                                Integer.valueOf(bc.getBaseNumber()),
                                s.getSlotNumber(), hsStr));
                        }
                    }
                }
            }

            for (AdcGsDriveModule adm : prj.getPlcConfig().getEdrives())
            {
                buffer.append(String.format(
                    "\r\nDrive: %s\r\n" + "  Type: %s\r\n"
                        + "  Node Number: %s\r\n" + "  Config Version: %s\r\n",
                    adm.getPartNumber(), adm.getDriveTypePN(),
                    adm.getNodeNumber(), adm.getConfigVersion()));
            }

            for (AdcEthernetIPDevice ead : prj.getPlcConfig().getEipDevices())
            {
                buffer.append(String.format(
                    "\r\nDevice: %s\r\n" + "  Part Number: %s\r\n"
                        + "  Node Number: %s\r\n" + "  Config Version: %s\r\n",
                    ead.getDeviceName(), ead.getPartNumber(), ead.getIdNumber(),
                    ead.getConfigVersion()));
            }
        }

        // Checked apart from the block above, so AMC modules follow the devices only when a
        // project exists and the feature is on.
        if (prj != null && FeatureMatrix.Feature.AMC.isEnabled())
        {
            for (AdcAmcModule adm : prj.getPlcConfig().getAmcModules())
            {
                buffer.append(String.format(
                    "\r\nModule: %s\r\n" + "  Type: %s\r\n"
                        + "  Node Number: %s\r\n" + "  Config Version: %s\r\n",
                    adm.getPartNumber(), adm.getModuleTypePN(),
                    adm.getNodeNumber(), adm.getConfigVersion()));
            }
        }

        writeFile(buffer.toString(), outputFile);
    }
}
