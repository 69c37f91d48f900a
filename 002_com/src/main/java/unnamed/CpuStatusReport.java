/*
 * Writes a CPU status report made of error and event histories, the controller's date and time,
 * and six scan timing values read by system tag ID. The two raw requests are sent one at a time,
 * each followed by awaitResume(). Each reply handler calls signalResume() after appending, so the
 * sections land in order. Nothing is written when no link is active.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.io.Serializable;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CpuStatusReport extends
ReportThread
{

    /**
     * Resolves each tag string to its system ID once at class load; the order must match
     * scanLabels, because reply values are labelled by index.
     */
    private static final long[] scanTagIds =
        Stream.of("SWR-001501", "SWR-001502", "SWR-001503", "SWR-001504",
            "SWR-001505", "SWR-001506").mapToLong(
                id -> AdcTagDefine.TagDataType.getEnum(id).getSysId(id)).toArray();
    private static final String[] scanLabels =
    {
        "Last Scan Interval", "Peak Scan Interval", "Avg Scan Interval",
        "Last Scan Time", "Peak Scan Time", "Avg Scan Time"
    };

    private String lineSeparator = System.lineSeparator();

    /** <code>String</code> containing the path to the output file. */
    private String outputFile;

    /**
     * Constructor initialized with the name of the output file.
     *
     * @param name the path of the file where the output will be stored
     */
    public CpuStatusReport(String name)
    {
        outputFile = name;
    }

    /** {@inheritDoc} */
    @Override
    public void run()
    {
        final AdcProjectLink activeLink = PlcSessionManager.getActiveCommLink();

        if (activeLink != null)
        {
            PlcFacade driver = new PlcFacade();

            appendHistory("Critical Error History",
                driver.getCpuErrors(activeLink, 0));
            appendHistory("Non-Critical Error History",
                driver.getCpuErrors(activeLink, 1));
            appendHistory("Event History", driver.getCpuEvents(activeLink, 0));

            buffer.append("PAC Date and Time" + lineSeparator);
            // The reply callback calls signalResume(). awaitResume blocks until then, so the sections
            // land in the buffer in request order.
            driver.writeRawData(new Operation(activeLink,
                PlcCommands.Command.GET_CPU_VARIABLE,
                Integer.valueOf(11),
                (p, r) -> appendCpuDateTime(r)));
            awaitResume();

            // The request payload is a Vector holding the tag count followed by the ID array.
            driver.writeRawData(new Operation(activeLink,
                PlcCommands.Command.GET_SYSTEM_ID_DATA,
                Stream.<Serializable> of(Integer.valueOf(scanTagIds.length),
                    scanTagIds).collect(Collectors.toCollection(Vector::new)),
                (o, reply) -> appendScanStats(reply)));
            awaitResume();

            writeFile(buffer.toString(), outputFile);
        }
    }

    private void appendHistory(String heading, Vector<?> entries)
    {
        buffer.append(heading + lineSeparator);

        if (entries != null)
        {
            // Entries starting with "text= " are dropped and the prefixes text=, date= and time=
            // are removed from the rest, e.g. "text=Fault date=01/02 time=03:04" becomes "Fault
            // 01/02 03:04"; a null list leaves just the heading and a blank line.
            entries.stream().map(Object::toString).filter(
                s -> !s.startsWith("text= ")).forEach(
                    s -> buffer.append(s.replaceAll("(text=|date=|time=)", "")
                        + lineSeparator));
        }

        buffer.append(lineSeparator);
    }

    private void appendCpuDateTime(Response reply)
    {
        if (reply.getStatus() == 0)
        {
            byte[] data = (byte[]) reply.getData();

            buffer.append(FrameCodec.readByte2(data) + "/" +
                FrameCodec.readByte3(data) + "/" + FrameCodec.readLength(data) +
                " " + FrameCodec.readByte4(data) + ":" +
                FrameCodec.readByte5(data) + ":" + FrameCodec.readByte6(data) +
                lineSeparator + lineSeparator);
        }
        else
        {
            buffer.append("Unable to read CPU date and time." + lineSeparator +
                lineSeparator);
        }

        // signalResume() runs on both branches. Otherwise run() would stay blocked in awaitResume.
        signalResume();
    }

    private void appendScanStats(Response reply)
    {
        if (reply.getStatus() == 0)
        {
            @SuppressWarnings("unchecked")
            Vector<Object> vector = (Vector<Object>) reply.getData();
            // Element 1 holds the reply bytes; values start at offset 2 and each takes six bytes,
            // four read plus two skipped, so value ii starts at 2 + 6 * ii.
            byte[] data = (byte[]) vector.get(1);
            int len = CpuStatusReport.scanTagIds.length;
            int start = 2;

            for (int ii = 0; ii < len; ++ii)
            {
                // Big-endian: the top byte keeps its sign and the rest are masked, e.g. 00 00 01
                // F4 gives 256 + 244 = 500.
                int val = data[start++] << 24 | (data[start++] << 16) & 0xFF0000
                    | (data[start++] << 8) & 0xFF00 | data[start++] & 0xFF;

                buffer.append(scanLabels[ii] + ": " + val + lineSeparator);
                start += 2; // skip the two bytes that follow each value
            }
        }
        else
        {
            buffer.append("Unable to retrieve scan statistics from CPU" +
                lineSeparator);
        }

        // Runs on both branches, as in appendCpuDateTime, so run() can go on to writeFile().
        signalResume();
    }
}
