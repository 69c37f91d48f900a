/*
 * Shows a modal dialog listing rows in a read-only table, with Print and Save buttons that render
 * the same table model to a printer or to a UTF-8 CSV file. One constructor chain fills three
 * columns from mismatch entries; the other takes raw string rows and can add a "Don't show this
 * again" checkbox backed by a preference. Continue and Cancel set the outcome and dispose the
 * dialog. Because the dialog is modal, the caller reads getResult after setVisible returns.
 */
package unnamed;

import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.AppSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

public class TagValueReportDialog extends JDialog
{
    public enum Outcome
    {
        CONTINUE,
        CANCEL
    }

    /**
     * Starts as CANCEL, so closing the window, pressing OK in single-button mode or pressing
     * Cancel all report CANCEL; only Continue changes it.
     */
    private Outcome result = Outcome.CANCEL;
    private final JTable table;
    /**
     * Kept apart from the model because saveCsv writes its header from this array and takes the
     * column count from its length.
     */
    private final String[] columnNames;
    private JButton cancelButton;

    /**
     * Convenience constructor whose message embeds the entry count, so 3 entries give "The
     * following 3 tag(s) ..." with the three default column headers.
     */
    public TagValueReportDialog(Frame parent, List<CsvTagReader.MismatchEntry> mismatchedEntries)
    {
        this(parent, mismatchedEntries, "Tag Value Mismatches",
                "The following " + mismatchedEntries.size() +
                " tag(s) do not match the connected CPU and will not be written:");
    }

    public TagValueReportDialog(Frame parent, List<CsvTagReader.MismatchEntry> mismatchedEntries, String title,
                                String message)
    {
        this(parent, mismatchedEntries, title, message,
                new String[]{"Tag Name", "System ID", "Reason"});
    }

    public TagValueReportDialog(Frame parent, List<CsvTagReader.MismatchEntry> mismatchedEntries, String title,
                                String message, String[] columnHeaders)
    {
        this(parent, mismatchedEntries, title, message, columnHeaders, false);
    }

    public TagValueReportDialog(Frame parent, List<CsvTagReader.MismatchEntry> mismatchedEntries, String title,
                                String message, String[] columnHeaders, boolean singleButton)
    {
        super(parent, title, true);
        setLayout(new BorderLayout(10, 10));

        // Wrapping the message in html lets the label break long text across lines instead of
        // widening the dialog.
        JLabel introductionLabel = new JLabel("<html>" + message + "</html>");

        this.columnNames = columnHeaders;

        // Prepare data for table model
        Object[][] data = new Object[mismatchedEntries.size()][columnNames.length];
        // Each entry fills the first three columns with tag name, system ID and reason, so the
        // headers must supply at least three columns.
        for (int i = 0; i < mismatchedEntries.size(); i++)
        {
            CsvTagReader.MismatchEntry entry = mismatchedEntries.get(i);
            data[i][0] = entry.getTagName();
            data[i][1] = entry.getSystemId();
            data[i][2] = entry.getReason();
        }

        DefaultTableModel model = new DefaultTableModel(data, columnNames)
        {
            // Cells are never editable, so printing and saving always see the rows exactly as
            // built.
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };

        table = new JTable(model);
        JScrollPane scrollPane = new JScrollPane(table);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JButton printButton = new JButton("Print...");
        printButton.addActionListener(e -> printReport());

        JButton exportButton = new JButton("Save...");
        exportButton.addActionListener(e -> saveCsv());

        buttonPanel.add(printButton);
        buttonPanel.add(exportButton);

        if (singleButton)
        {
            JButton okButton = new JButton("OK");
            // OK only disposes, which leaves the outcome at CANCEL.
            okButton.addActionListener(e -> dispose());
            buttonPanel.add(okButton);
        }
        else
        {
            JButton continueButton = new JButton("Continue");
            continueButton.addActionListener(e ->
            {
                result = Outcome.CONTINUE;
                dispose();
            });

            cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(e ->
            {
                result = Outcome.CANCEL;
                dispose();
            });

            buttonPanel.add(continueButton);
            buttonPanel.add(cancelButton);
        }

        JPanel mainPanel = new JPanel(new BorderLayout(5, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(introductionLabel, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        add(mainPanel, BorderLayout.CENTER);

        // The preferred size is set before pack, so pack sizes the dialog to 600 by 400 rather
        // than to the table's natural size.
        setPreferredSize(new Dimension(600, 400));
        pack();
        setLocationRelativeTo(parent);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Used as the suggested save name; the mismatch constructors keep this default, and only the
     * row-based constructor replaces it.
     */
    private String defaultFileName = "tag_value_mismatches.csv";

    /**
     * Builds the table from arbitrary string rows; a non-null preferenceKey adds a checkbox whose
     * state is written to that preference when the window closes.
     */
    public TagValueReportDialog(Frame parent, List<String[]> validationRows, String[] columnHeaders,
                                String title, String message, String preferenceKey, String defaultFileName)
    {
        super(parent, title, true);
        setLayout(new BorderLayout(10, 10));

        this.columnNames = columnHeaders;
        this.defaultFileName = defaultFileName;

        JLabel label = new JLabel("<html>" + message + "</html>");

        Object[][] data = new Object[validationRows.size()][columnHeaders.length];
        for (int i = 0; i < validationRows.size(); i++)
        {
            String[] row = validationRows.get(i);
            for (int col = 0; col < columnHeaders.length; col++)
            {
                // Pads short rows and blanks nulls: with three headers the row {"A", null} becomes
                // "A", "", ""; cells beyond the header count are dropped.
                data[i][col] = (col < row.length && row[col] != null) ? row[col] : "";
            }
        }

        DefaultTableModel model = new DefaultTableModel(data, columnHeaders)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };

        table = new JTable(model);
        JScrollPane scrollPane = new JScrollPane(table);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JButton printButton = new JButton("Print...");
        printButton.addActionListener(e -> printReport());

        JButton saveButton = new JButton("Save...");
        saveButton.addActionListener(e -> saveCsv());

        buttonPanel.add(printButton);
        buttonPanel.add(saveButton);

        JButton continueButton = new JButton("Continue");
        continueButton.addActionListener(e ->
        {
            result = Outcome.CONTINUE;
            dispose();
        });

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e ->
        {
            result = Outcome.CANCEL;
            dispose();
        });

        buttonPanel.add(continueButton);
        buttonPanel.add(cancelButton);

        JPanel southPanel;
        if (preferenceKey != null)
        {
            JCheckBox dontShow = new JCheckBox("Don't show this again");
            JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            leftPanel.add(dontShow);

            southPanel = new JPanel(new BorderLayout());
            southPanel.add(leftPanel, BorderLayout.WEST);
            southPanel.add(buttonPanel, BorderLayout.EAST);

            if (cancelButton != null)
            {
                // Cancel becomes the default button, so pressing Enter cancels rather than
                // continues.
                getRootPane().setDefaultButton(cancelButton);
            }
            // windowClosed runs after dispose, so every exit path (Continue, Cancel or the close
            // box) records the preference.
            addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosed(WindowEvent e)
                {
                    // Stores the inverse of the box: checking it saves false, leaving it unchecked
                    // saves true.
                    AppSettings.putBoolean(preferenceKey, !dontShow.isSelected());
                }
            });
        }
        else
        {
            southPanel = buttonPanel;
        }

        JPanel mainPanel = new JPanel(new BorderLayout(5, 10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(label, BorderLayout.NORTH);
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);

        add(mainPanel, BorderLayout.CENTER);

        setPreferredSize(new Dimension(600, 400));
        pack();
        setLocationRelativeTo(parent);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public Outcome getResult()
    {
        return result;
    }

    /**
     * Installs a Printable that recomputes the whole page layout from pageIndex on every call,
     * then shows the print dialog and prints only if the user confirms; printer errors are shown
     * in a message box.
     */
    private void printReport()
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(getTitle());

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        String title = getTitle();
        int columnCount = model.getColumnCount();
        int rowCount = model.getRowCount();

        job.setPrintable(new Printable()
        {
            private final Font titleFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);
            private final Font headerFont = new Font(Font.SANS_SERIF, Font.BOLD, 10);
            private final Font bodyFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

            @Override
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            {
                Graphics2D g2d = (Graphics2D) graphics;

                int pageWidth = (int) pageFormat.getImageableWidth();
                int pageHeight = (int) pageFormat.getImageableHeight();
                int xLeft = (int) pageFormat.getImageableX();
                int yTop = (int) pageFormat.getImageableY();

                int lineHeight = g2d.getFontMetrics(bodyFont).getHeight() + 4;
                int headerY = 40; // baseline of the header row, below the title
                // Reserves 50 points for title and header and 30 for the footer: with an imageable
                // height of 648 and a lineHeight of 17, (648 - 80) / 17 gives 33 rows, so 100 rows
                // need ceil(100 / 33) = 4 pages.
                int rowsPerPage = (pageHeight - 50 - 30) / lineHeight; // room left after title/header and footer
                int totalPages = (int) Math.ceil((double) rowCount / rowsPerPage);

                // The print job keeps asking for pages until this returns NO_SUCH_PAGE; with zero
                // rows totalPages is 0, so even page 0 reports no page.
                if (pageIndex >= totalPages)
                {
                    return NO_SUCH_PAGE;
                }

                // Moves the origin to the imageable corner so the fixed offsets below fall inside
                // the printable area.
                g2d.translate(xLeft, yTop);

                // Title
                g2d.setFont(titleFont);
                g2d.drawString(title, 50, 20);

                // Columns share what remains after both margins; columnWidths, called next,
                // measures every row of the model and not just this page, so columns line up from
                // page to page.
                int usableWidth = pageWidth - 100; // 50 margin each side

                // Compute column widths based on content
                int[] colWidths = columnWidths(g2d, model, usableWidth);

                // Header row
                g2d.setFont(headerFont);
                // The header font is set only after columnWidths, because that call leaves
                // bodyFont active; each header starts at a running x advanced by its column's
                // width.
                int x = 50;
                int headerTextY = headerY;
                for (int col = 0; col < columnCount; col++)
                {
                    g2d.drawString(model.getColumnName(col), x, headerTextY);
                    x += colWidths[col];
                }
                // The rule runs 4 points below the header baseline across the full usable width.
                g2d.drawLine(50, headerTextY + 4, 50 + usableWidth, headerTextY + 4);

                // Data rows
                g2d.setFont(bodyFont);
                int y = headerTextY + lineHeight;
                // Page n shows rows from n times rowsPerPage up to the next page's start, capped
                // at rowCount: with 33 per page and 100 rows, page 3 shows only row 99.
                int startRow = pageIndex * rowsPerPage;
                int endRow = Math.min(startRow + rowsPerPage, rowCount);

                for (int row = startRow; row < endRow; row++)
                {
                    x = 50;
                    for (int col = 0; col < columnCount; col++)
                    {
                        Object val = model.getValueAt(row, col);
                        // Null cells print as empty; each text is then cut to 5 points under its
                        // column width to leave a gap before the next column.
                        String text = val != null ? val.toString() : "";
                        // Truncate text that exceeds column width
                        text = ellipsize(g2d, text, colWidths[col] - 5);
                        g2d.drawString(text, x, y);
                        x += colWidths[col];
                    }
                    y += lineHeight;
                }

                // Footer
                g2d.setFont(bodyFont);
                String footer = "Page " + (pageIndex + 1) + " of " + totalPages;
                // The footer baseline sits 10 points above the bottom of the imageable area.
                g2d.drawString(footer, 50, pageHeight - 10);

                return PAGE_EXISTS;
            }

            // Measures with the graphics object's current font, which is bodyFont when called for
            // data cells. Returns the text unchanged if it fits. Otherwise it tries prefixes from
            // one character shorter down to a single character and keeps the longest that fits
            // with "..." appended; if none fits, only "..." is returned.
            private String ellipsize(Graphics2D g2d, String text, int maxWidth)
            {
                FontMetrics fm = g2d.getFontMetrics();
                if (fm.stringWidth(text) <= maxWidth)
                    return text;

                String ellipsis = "...";
                int ellipsisWidth = fm.stringWidth(ellipsis);
                for (int i = text.length() - 1; i > 0; i--)
                {
                    String candidate = text.substring(0, i);
                    if (fm.stringWidth(candidate) + ellipsisWidth <= maxWidth)
                    {
                        return candidate + ellipsis;
                    }
                }
                return ellipsis;
            }

            // Each column starts at its header width plus 10 points of padding and grows to its
            // widest body cell plus padding; the raw widths are then fitted to availableWidth.
            private int[] columnWidths(Graphics2D g2d, DefaultTableModel model, int availableWidth)
            {
                int cols = model.getColumnCount();
                int rows = model.getRowCount();
                int padding = 10;

                int[] widths = new int[cols];

                // Measure header text
                g2d.setFont(headerFont);
                FontMetrics hm = g2d.getFontMetrics();
                for (int c = 0; c < cols; c++)
                {
                    widths[c] = hm.stringWidth(model.getColumnName(c)) + padding;
                }

                // Measure data text
                g2d.setFont(bodyFont);
                FontMetrics bm = g2d.getFontMetrics();
                for (int r = 0; r < rows; r++)
                {
                    for (int c = 0; c < cols; c++)
                    {
                        Object val = model.getValueAt(r, c);
                        String text = val != null ? val.toString() : "";
                        int w = bm.stringWidth(text) + padding;
                        if (w > widths[c])
                            widths[c] = w;
                    }
                }

                // Proportional fit
                int totalWidth = 0;
                for (int w : widths)
                    totalWidth += w;

                int[] result = new int[cols];
                // Under the limit, the spare space is split evenly by integer division: widths
                // 100, 150 and 200 with 512 available leave 62 extra, each column gains 20, and 2
                // points go unused.
                if (totalWidth <= availableWidth)
                {
                    // Distribute extra space evenly
                    int extra = availableWidth - totalWidth;
                    for (int c = 0; c < cols; c++)
                    {
                        result[c] = widths[c] + (extra / cols);
                    }
                }
                else
                {
                    // Shrink proportionally
                    for (int c = 0; c < cols; c++)
                    {
                        // Over the limit, each column keeps its share of the total: widths 300,
                        // 300 and 400 (total 1000) scaled to 500 become 150, 150 and 200, with
                        // fractions truncated.
                        result[c] = (int) ((double) widths[c] / totalWidth * availableWidth);
                    }
                }
                return result;
            }
        });

        // printDialog returns false when the user cancels, and then nothing is printed.
        if (job.printDialog())
        {
            try
            {
                job.print();
            }
            catch (PrinterException e)
            {
                JOptionPane.showMessageDialog(this, "Error printing: " + e.getMessage(),
                        "Print Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Quotes a value only when it contains a comma, double quote or newline, doubling inner
     * quotes, so a"b,c becomes "a""b,c"; null becomes an empty field.
     */
    private String escapeCsv(String value)
    {
        if (value == null)
            return "";
        if (value.contains(",") || value.contains("\"") || value.contains("\n"))
        {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * Asks for a destination starting in the user's home folder with defaultFileName suggested,
     * forces a .csv extension, and writes the header and every model row as UTF-8 text. Success or
     * the IOException message is reported in a message box.
     */
    private void saveCsv()
    {
        DriveChooser chooser = new DriveChooser(
                System.getProperty("user.home"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/save.png"))
        );
        chooser.putClientProperty("DriveChooser.useShellFolder", Boolean.FALSE);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new FileNameExtensionFilter("CSV Files (*.csv)", "csv"));
        chooser.setSelectedFile(new File(defaultFileName));

        int option = chooser.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            // The extension check ignores case, so "out.CSV" is kept and "out" becomes "out.csv".
            if (!file.getName().toLowerCase().endsWith(".csv"))
            {
                file = new File(file.getAbsolutePath() + ".csv");
            }

            // FileOutputStream replaces any existing file's contents; try-with-resources closes
            // and flushes the writer even when a write fails.
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)))
            {
                // Header
                writer.write(String.join(",", columnNames));
                writer.newLine();

                // Data rows
                DefaultTableModel model = (DefaultTableModel) table.getModel();
                // Each row writes one field per entry in columnNames, each passed through
                // escapeCsv, after the header line that joins the names as given.
                for (int i = 0; i < model.getRowCount(); i++)
                {
                    StringBuilder line = new StringBuilder();
                    for (int j = 0; j < columnNames.length; j++)
                    {
                        if (j > 0)
                            line.append(",");
                        Object val = model.getValueAt(i, j);
                        line.append(escapeCsv(val != null ? val.toString() : ""));
                    }
                    writer.write(line.toString());
                    writer.newLine();
                }

                // Only the file name, not the full path, appears in the confirmation.
                JOptionPane.showMessageDialog(this, "Tag value report saved to " + file.getName(),
                        "Save Complete", JOptionPane.INFORMATION_MESSAGE);
            }
            catch (IOException e)
            {
                JOptionPane.showMessageDialog(this, "Error saving file: " + e.getMessage(),
                        "Save Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
