/*
 * Writes a plain-text performance snapshot to system_perf.txt in the given folder. When the
 * ComSpec variable is set, it runs PowerShell queries and systeminfo.exe, found beside the command
 * shell, to list processor, system and network data. It then samples the CPU time of every live
 * process and every Java thread one second apart and reports the gain as a percentage, with Java
 * memory pool usage in between. runCommand passes each tool's standard output, as a stream of
 * lines, to a formatter for that section.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SystemPerfReport extends ReportThread {
   private static String REPORT_FILE_NAME = "system_perf.txt";

   private File reportFile = null;

   public SystemPerfReport(String dir) {
      reportFile = new File(dir, REPORT_FILE_NAME);
   }

   @Override
   public void run() {
      int procCount = Runtime.getRuntime().availableProcessors();
      try (PrintWriter writer = new PrintWriter(reportFile)) {
         // Print CPU info first
         String comspec = System.getenv("ComSpec");
         if (comspec != null) {
            Path cmdExe = Path.of(comspec);
            Path binDir = cmdExe.getParent();
            Path powershell = binDir.resolve("WindowsPowerShell").resolve("v1.0").resolve("powershell.exe");
            // Builds the script text passed as the argument to powershell.exe, for example
            // "CimInstance Win32_Processor | Format-List Name,CurrentClockSpeed,...".
            BiFunction<String, String, String> psCmd = (cimName, properties) -> "CimInstance " + cimName + " | Format-List " + properties;
            writer.println("System Information:");
            writer.print(String.format("%-27s", "CPU:"));
            // Takes one suffix per non-empty output line, in the order the properties are
            // requested. The suffixes repeat for each processor that Format-List lists.
            Iterator<String> suffixIterator = Stream.generate(() -> Arrays.asList("", " Mhz", " Cores", " Logical Processors"))
                  .flatMap(l -> l.stream()).iterator();
            String cmdType = "Win32_Processor";
            // Blank lines are dropped. Each "Label : value" line is cut to the text after its last
            // ": " and given the next suffix, and the results are joined on one line. For example,
            // a CurrentClockSpeed of 2904 becomes "2904 Mhz".
            runCommand(writer,
                  stream -> writer.println(stream.filter(str -> !str.isEmpty())
                        .map(str -> str.replaceAll(".*: ", "") + suffixIterator.next())
                        .collect(Collectors.joining(", "))),
                  powershell, psCmd.apply(cmdType, "Name,CurrentClockSpeed,NumberOfCores,NumberOfLogicalProcessors"));

            // List other system data
            runCommand(writer,
                  stream -> stream.filter(str -> !str.isEmpty()).forEach(writer::println),
                  binDir.resolve("systeminfo.exe"));
            writer.println();

            // List current network bandwidth
            writer.println("Network Usage:");
            cmdType = "Win32_PerfFormattedData_Tcpip_NetworkInterface";
            // The reduce is used only for its side effects. Each step returns the current line's
            // value, so when the CurrentBandwidth line arrives, prev holds the BytesTotalPersec
            // value. Example: 125000 bytes/s and a bandwidth of 1000000000 print ": 1,000 /
            // 1,000,000 Kbps (0.10%)". A zero bandwidth prints Infinity or NaN instead of failing,
            // because the percentage uses float division.
            runCommand(writer,
                  stream -> stream.filter(str -> !str.isEmpty())
                        .reduce("", (prev, cur) -> {
                           String value = cur.replaceAll("^[\\w ]*: ", "");
                           if (cur.startsWith("Name")) {
                              writer.print(value);
                           } else if (cur.startsWith("CurrentBandwidth")) {
                              try {
                                 // Converts bytes to bits. Values that do not parse as long are
                                 // logged and skipped.
                                 long bytes = Long.parseLong(prev) * 8;
                                 long bandwidth = Long.parseLong(value);
                                 writer.println(String.format(": %,d / %,d Kbps (%.2f%%)", bytes/1000, bandwidth/1000, 100f * bytes / bandwidth));
                              } catch (Exception ex) {
                                 AppLogger.logError(ex);
                              }
                           }
                           return value;
                        }),
                  powershell, psCmd.apply(cmdType, "Name,BytesTotalPersec,CurrentBandwidth"));
            writer.println();
         }

         // Capture running process CPU times
         Function<ProcessHandle, Long> timeFn = (p) -> p.info().totalCpuDuration().orElse(Duration.ZERO).toMillis();
         // CPU times are in milliseconds, and a process whose info lacks one counts as zero. The
         // second sample reuses these same handles, so processes started after this point are not
         // listed.
         Map<ProcessHandle, Long> procList = ProcessHandle.allProcesses()
               .filter(ProcessHandle::isAlive)
               .collect(Collectors.toMap(p -> p, timeFn));

         // Wait a second
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException ex) {}
         
         // Report times of all processes
         writer.println("System processes:");
         Map<ProcessHandle, Long> procList2 = procList.keySet().stream()
               .collect(Collectors.toMap(p -> p, timeFn));
         long currentPid = ProcessHandle.current().pid();
         // Percent of one second across all processors. A 500 ms gain on 4 processors gives 500 /
         // 4 = 125 (long division), then 125 / 10.0 prints "12.50%". Each line also shows the pid,
         // the parent pid (0 if none) and the command with its arguments; "> " marks this process.
         procList.forEach((p, time1) -> writer.println((p.pid() == currentPid ? "> " : "") +
               String.format("%.2f", (procList2.get(p) - time1) / procCount / 10.0f) + "%, " +
               p.pid() + ", " + (p.parent().isPresent() ? p.parent().get().pid() : 0L) + ", " +
               p.info().command().orElse("") + " " + p.info().arguments().stream().flatMap(Stream::of).collect(Collectors.joining(" "))));
         writer.println();

         // Capture Java thread CPU times
         final ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
         Map<ThreadInfo, Long> thrdList = Stream.of(threadBean.dumpAllThreads(true, true))
               .collect(Collectors.toMap(Function.identity(), t -> threadBean.getThreadCpuTime(t.getThreadId())));

         // Wait a second
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException ex) {}

         // Report Java memory pools
         int kbDivisor = 1000;
         // Divides by 1000, not 1024. A pool with no defined maximum reports -1, which prints as
         // 0.
         ManagementFactory.getMemoryPoolMXBeans().stream()
               .peek(pool -> writer.print("Java memory pool " + pool.getName()))
               .map(MemoryPoolMXBean::getUsage)
               .forEach(memUsage -> writer.println(String.format(": %,d Kbytes used, %,d Kbytes committed, %,d Kbytes max",
                     memUsage.getUsed() / kbDivisor, memUsage.getCommitted() / kbDivisor, memUsage.getMax() / kbDivisor)));
         writer.println();

         // Report times of all threads
         writer.println("Java threads:");
         long appThreadID = Thread.currentThread().getId();
         // The second CPU reading is taken here, after the sleep and the memory report. Dividing
         // the nanosecond gain by 1e7 gives percent of one second, so 250,000,000 ns prints
         // "25.00%". Each thread's stack frames follow on tab-indented lines, and "> " marks the
         // thread running this report.
         thrdList.forEach((thrdInfo, time1) -> Stream.of(thrdInfo)
               .peek(thrdInfo2 -> writer.println((thrdInfo.getThreadId() == appThreadID ? "> " : "") +
                     String.format("%.2f", (threadBean.getThreadCpuTime(thrdInfo.getThreadId()) - time1) / 1e7f) +
                     "%, " + thrdInfo2.getThreadName() + ", " + "State: " + thrdInfo2.getThreadState()))
               .forEach(info -> Stream.of(info.getStackTrace())
                     .forEach(el -> writer.println("\t" + el.toString()))));
      } catch (IOException ex) {
         AppLogger.logError(ex);
      }
   }
   
   /**
    * Does nothing when exePath is not executable, so a missing tool leaves its section with only
    * its header. The adapter consumes standard output before waitFor, and I/O or interrupt errors
    * are logged rather than thrown.
    */
   private void runCommand(PrintWriter writer, final Consumer<Stream<String>> outputAdapter, Path exePath, String... args) {
      if (Files.isExecutable(exePath)) {
         ProcessBuilder pb = new ProcessBuilder(Stream.concat(Stream.of(exePath.toString()), Stream.of(args)).toArray(String[]::new));
         try {
            Process proc = pb.start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
               outputAdapter.accept(reader.lines());
               proc.waitFor();
            }
         } catch (IOException | InterruptedException ex) {
            AppLogger.logError(ex);
         }
      }
   }
}
