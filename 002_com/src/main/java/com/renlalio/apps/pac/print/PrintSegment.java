/*
 * Lays out and paints one page-sized piece of a ladder-program grid for printing: a range of rows
 * (rungs) and columns, the header holding the task comment, a top strip of column numbers and a
 * left margin of rung numbers. Segments form a chain. The constructors take the segments above and
 * to the left, and computeSpans uses their end row, end column and getOverflowInfo to find where
 * this segment starts, including a pixel offset into a partly shown column or row. layout copies
 * the per-row and per-column size arrays for that range, sums the full and the visible sizes,
 * clips bounds in setOffsets and builds one rectangle per rung, which isEmpty tests. paintSegment
 * then draws through the CellDispatcher's graphics in this order: backgrounds, numbers, grid, task
 * comment and rows. It calls four empty hooks that subclasses may override.
 */
package com.renlalio.apps.pac.print;

import com.renlalio.apps.grid.CellDispatcher;
import com.renlalio.apps.grid.GridStyle;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PrintSegment
{
    /**
     * Supplies cell sizes, settings and the graphics to paint on; only the size-only constructor
     * leaves it null, and paintSegment then returns at once.
     */
    protected CellDispatcher grid;
    
    private int topOffset = 0;
    private int leftMargin = 0;
    
    /**
     * Indexed by absolute column; layout fills only startCol to endCol, so entries before startCol
     * stay 0.
     */
    private int[] colWidths;
    /**
     * The per-row arrays are indexed by absolute row and are filled only from startRow to endRow.
     */
    private int[] rowTopMargins;
    private Dimension[] commentSizes;
    private int[] rowBottomMargins;
    private int[] rowOffsets;
    /**
     * Each entry packs a column index into its high 32 bits and a pixel height into its low 32
     * bits; a negative high half marks a row with no span.
     */
    private long[] rowSpanInfo;
    /**
     * Height of the top strip of column numbers; 0 means no strip is painted.
     */
    private int numberRowHeight = 0;
    private Dimension headerSize;
    
    /**
     * Summed width of columns 1 to startCol-1, used to shift header and comment text so that
     * wrapped text continues across side-by-side segments.
     */
    private int labelOffset;
    private int commentWidth;
    private int numberWidth;
    private List<AdcRllRung> rungs;
    
    /**
     * fullSize is the size of the content from the start row and column to the end; bounds is the
     * visible window in that content's coordinates.
     */
    private Dimension fullSize;
    private Rectangle bounds;
    
    private List<Rectangle> cellRects;
    
    private int startRow, endRow;
    private int startCol, endCol;
    
    /**
     * With grid, colWidths and headerSize all null, isEmpty returns true and getPreferredSize
     * returns just width by height.
     */
    PrintSegment( int width, int height )
    {
        // A segment with only its bounds set
        bounds = new Rectangle( 0, 0, width, height );
    }
    
    /**
     * endRow -1 keeps every row loop from running, and startRow and startCol stay 0, so only the
     * header and the number strip paint. Example: endCol 6 copies columns 0 to 6.
     */
    protected PrintSegment( CellDispatcher grid, int endCol, int[]colWidths,
                            Dimension tableSize, int leftMargin, int numSize)
    {
        // Creates a segment without rows
        this.grid = grid;
        endRow = -1;
        this.endCol = endCol;
        this.colWidths = new int[endCol + 1];
        System.arraycopy( colWidths, 0, this.colWidths, 0, endCol + 1 );
        headerSize = new Dimension( tableSize );
        this.leftMargin = leftMargin;
        numberWidth = colWidths[0];
        numberRowHeight = numSize;
        
        fullSize = new Dimension( tableSize );
        bounds = new Rectangle( 0, 0, tableSize.width, tableSize.height );
        commentWidth = bounds.width - numberWidth;
    }
    
    /**
     * Row and column start come from the neighbours. Passing null top margins leaves every row's
     * top margin at 0, and topOffset is 0. commentWidth is summed here over columns 1 onward of
     * the full array; layout does not reset it.
     */
    PrintSegment( CellDispatcher grid, List<AdcRllRung> rungs,
                  int endRow, int endCol, PrintSegment above,
                  PrintSegment left, Dimension header,
                  int[] colWidths, Dimension[] commentSizes,
                  int[] rowMargins, int[] rowOffsets, long[] rowSpanInfo, 
                  int leftMargin, int numSize, Dimension fullSize )
    {
        // Computes commentWidth
        for ( int i = 1; i < colWidths.length; i++ )
            commentWidth += colWidths[i];
        int[] offs = computeSpans( above, left );
        
        layout( grid, rungs, offs[0], endRow, offs[1], endCol, offs[2], offs[3],
                header, colWidths, null, commentSizes, rowMargins, rowOffsets, rowSpanInfo,
                leftMargin, 0, numSize, fullSize );
    }
    
    /**
     * The caller sets the row and column range, and only the pixel offsets come from the
     * neighbours. commentWidth is taken afterwards from the clipped visible width.
     */
    protected PrintSegment( CellDispatcher grid, List<AdcRllRung> rungs,
                            int startRow, int endRow, int startCol, int endCol,
                            PrintSegment above, PrintSegment left, Dimension header,
                            int[] colWidths, int[] rowTopMargins, Dimension[] commentSizes,
                            int[] rowBottomMargins, int[] rowOffsets, long[] rowSpanInfo,
                            int leftMargin, int topOffset, int numSize, Dimension fullSize )
    {
        int[] offs = computeSpans( above, left );
        
        layout( grid, rungs, startRow, endRow, startCol, endCol, offs[2], offs[3],
                header, colWidths, rowTopMargins, commentSizes, rowBottomMargins, rowOffsets, rowSpanInfo,
                leftMargin, topOffset, numSize, fullSize );
        // Computes commentWidth
        commentWidth = bounds.width - numberWidth;
    }
    
    /**
     * Returns {startRow, startCol, oX, oY}, all 0 without neighbours. Example: a left neighbour
     * ending at column 6 that reports column 5 with x 40 gives startCol 5 and oX 40. An above
     * neighbour that starts at row 3 and reports y 500 gives startRow 3 and oY 500, so the row is
     * continued rather than skipped.
     */
    private int[] computeSpans( PrintSegment above, PrintSegment left )
    {
        int startRow = 0;
        int startCol = 0;
        int oX = 0, oY = 0;
        
        if( left != null )
        {
            startCol = left.getEndCol() + 1;
            
            int[] oLf = left.getOverflowInfo();
            if ( oLf[1] >= 0 )
            {
                startCol = oLf[1];
                oX = oLf[2]; // An offset to the start position of the x
            }
        }
        if( above != null )
        {
            startRow = above.getEndRow() + 1;
            
            int[] oLf = above.getOverflowInfo();
            if ( oLf[0] >= 0 )
            {
                startRow = oLf[0];
                oY = oLf[3]; // An offset to the start position of the y
            }
        }
        return new int[]{ startRow, startCol, oX, oY };
    }
    
    private void layout( CellDispatcher grid, List<AdcRllRung> rungs,
                         int startRow, int endRow, int startCol, int endCol,
                         int oX, int oY, Dimension header,
                         int[] colWidths, int[] rowTopMargins, Dimension[] commentSizes,
                         int[] rowBottomMargins, int[] rowOffsets, long[] rowSpanInfo,
                         int leftMargin, int topOffset, int numSize, Dimension fullSize )
    {
        this.grid = grid;
        this.rungs = rungs;
        this.startRow = startRow;
        this.endRow = endRow;
        this.startCol = startCol;
        this.endCol = endCol;
        
        this.leftMargin = leftMargin;
        numberWidth = colWidths[0];
        labelOffset = 0;
        // Example: startCol 4 with column widths 30, 40 and 50 at indices 1 to 3 gives labelOffset
        // 120.
        for( int i = 1; i < startCol; i++ )
            labelOffset += colWidths[i];
        
        {
            // The copies are sized to end+1 but filled from the start index, so absolute indices
            // keep working in every method; slots before the start stay zero or null and are never
            // read by the row loops.
            int length = endCol + 1;
            int secondPart = length - startCol;
            this.colWidths = new int[length];
            System.arraycopy( colWidths, startCol, this.colWidths, startCol, secondPart );
        }
        {
            int length = endRow + 1;
            int secondPart = length - startRow;
            this.headerSize = new Dimension( header );
            this.rowTopMargins = new int[length];
            if( rowTopMargins != null )
                System.arraycopy( rowTopMargins, startRow, this.rowTopMargins, startRow, secondPart );
            this.commentSizes = new Dimension[length];
            System.arraycopy( commentSizes, startRow, this.commentSizes, startRow, secondPart );
            this.rowBottomMargins = new int[length];
            System.arraycopy( rowBottomMargins, startRow, this.rowBottomMargins, startRow, secondPart );
            this.rowOffsets = new int[length];
            System.arraycopy( rowOffsets, startRow, this.rowOffsets, startRow, secondPart );
            this.rowSpanInfo = new long[length];
            System.arraycopy( rowSpanInfo, startRow, this.rowSpanInfo, startRow, secondPart );
        }
        int fullWidth = 0;
        for( int w : this.colWidths )
            fullWidth += w;

        int width = fullWidth;
        
        // The header counts only for a segment that begins at row 0.
        int fullHeight = startRow == 0 ? header.height : 0;
        int height = fullHeight;
        
        for( int i = startRow; i <= endRow; i++ )
        {
            // Visible height uses the bottom margin, while full height uses the span height from
            // the low bits when the high bits are non-negative. Example: top margin 2, comment 10,
            // bottom margin 40 and a span height of 60 add 52 to height and 72 to fullHeight.
            height += this.rowTopMargins[i] + this.rowBottomMargins[i] + this.commentSizes[i].height;
            int rowHeight = ( int )( this.rowSpanInfo[i] >> 32 ) < 0 ? this.rowBottomMargins[i] : ( int )( this.rowSpanInfo[i] );
            fullHeight += this.rowTopMargins[i] + rowHeight + this.commentSizes[i].height;
        }
        this.fullSize = new Dimension( fullWidth, fullHeight );
        // Shrinking by the offsets keeps the right and bottom edges at the content edges before
        // setOffsets clips to the page.
        bounds = new Rectangle( oX, oY, width - oX, height - oY );
        
        setOffsets( topOffset, numSize, fullSize );
        
        computeCellRects();
    }
    
    /**
     * The fullSize parameter here is the page area from the caller, not the field of the same
     * name. bounds can only shrink. Example: page width 800, leftMargin 60 and bounds.width 900
     * give 740.
     */
    final void setOffsets( int topOffset, int numSize, Dimension fullSize )
    {
        this.topOffset = topOffset;
        numberRowHeight = numSize;
        
        bounds.width = Math.min( bounds.width, fullSize.width - leftMargin );
        bounds.height = Math.min( bounds.height, fullSize.height - topOffset - numSize );
    }
    
    private void computeCellRects()
    {
        cellRects = new ArrayList<>();

        int y = 0;
        int lastTerminalWidth = 0;
        // A header 4 pixels tall or less counts as absent, and only the first rung gets its height
        // (reset below).
        int headerHeight = headerSize.height > 4 ? headerSize.height : 0;
        
        // Computes the bounds of each rung
        for( int rowNum = this.startRow; rowNum <= endRow; rowNum++ )
        {
            int rowWidth = 0;
            
            AdcRllRung rung = rungs.get( rowNum );
            
            int rowMinY = rowTopMargins[ rowNum ];
            int rowMaxY = 0;
            int rowSpanY = 0;
            // The instruction index is one less than the cell column, hence colNum = cellNum - 1
            // below.
            int lastProgrammableCell = rung.getLastProgrammedElementPosition();
            
            //Sums the used widths of the row's cells
            for ( int cellNum = this.startCol; cellNum <= endCol; cellNum++ )
            {
                // The cell flag is used as the cell's real drawn width.
                int cellWidth = grid.getCellFlag( rowNum, cellNum );
                int colNum = cellNum - 1;

                int usedWidth = colWidths[cellNum]; // The column width

                if ( colNum == lastProgrammableCell )
                {
                    AdcInstruction inst = rung.getInstruction( colNum );
                    
                    if ( inst instanceof AdcInst_NULL )
                    {
                        // lastTerminalWidth is declared outside the rung loop, so a NULL at the
                        // last position takes the width of the latest terminal cell in this or an
                        // earlier rung, or 0 if there was none.
                        usedWidth = lastTerminalWidth; //The cell gets the width of the last terminal instruction
                    }
                    else if ( null != inst && inst.isTerminal() )
                    {
                        usedWidth = cellWidth;
                        lastTerminalWidth = cellWidth;
                        
                        long rowSpan = rowSpanInfo[rowNum];
                        // A span in this cell's column makes its height a lower bound on the rung
                        // height, applied after the cell loop.
                        if ( ( int )( rowSpan >> 32 ) == cellNum )
                            rowSpanY = ( int )rowSpan;
                    }
                    
                }
                else if ( colNum > lastProgrammableCell )
                    usedWidth = cellWidth; // Use the real cell width for cells right of the terminal
                
                rowWidth += usedWidth;
            }
            
            // Iterate through each cell in the row
            for( int cellNum = this.startCol; cellNum <= endCol; cellNum++ )
            {
                //Collects the size of the cell without selective padding
                int[] cellBounds = grid.getCellBounds( rowNum, cellNum, colWidths[cellNum] );
                
                int cellMinY = cellBounds[0];
                int cellMaxY = cellBounds[1];
                
                grid.clickCell( rowNum, cellNum );
                
                // Keeps rowMinY at least as far below the tallest cell top as any cell extends
                // below its own top. Example: rowMinY 20 and rowMaxY 5, then a cell with min 18
                // and max 9, give hYOffset -4 and cfYO 24, so rowMinY becomes 24 and rowMaxY 9.
                int hYOffset = rowMaxY - cellMaxY;
                int cfYO = hYOffset > 0 ? cellMaxY + hYOffset : rowMinY - hYOffset;
                rowMinY = Math.max( Math.max( rowMinY, cellMinY ), cfYO );
                rowMaxY = Math.max( rowMaxY, cellMaxY );//Used to find the largest offset from the top of the cell
            }
            
            rowMinY = Math.max( rowMinY, rowSpanY );
            GridStyle commentStyle = grid.getSettings();
            
            //Creates the rung bounds rectangle
            int hght = rowMinY + headerHeight;
            headerHeight = 0;
            // The rung is at least as wide as the visible part of the header and of its comment.
            int width = Math.max( Math.max( rowWidth, headerSize.width - labelOffset ),
                                  commentSizes[ rowNum ].width - labelOffset );
            
            int top = y + rowTopMargins[ rowNum ];
            // With label editing on and a comment present, the comment lies inside the rung
            // rectangle; otherwise the rectangle starts below the comment area.
            if ( commentStyle.isLabelEditable() && !rung.getComment().isEmpty() )// Includes the rung comment in the height
            {
                hght += commentSizes[ rowNum ].height;
            }
            else //Otherwise moves the rung below the comment
            {
                top += commentSizes[ rowNum ].height;
            }
            
            Rectangle rect = new Rectangle( 0,
                                            top + rowOffsets[ rowNum ] - rowMaxY,
                                            width,
                                            hght );
            cellRects.add( rect );
            // The next rung starts at this rung's top plus its bottom margin.
            y = top + rowBottomMargins[ rowNum ];
            
        }
        
        
    }
    
    /**
     * Returns {row, column, x, y} for the next segment, with -1 for no overflow. With
     * fullSize.width 900, bounds.x 100 and bounds.width 600, 200 pixels are hidden: column is the
     * one holding 700, the right edge of bounds, and x is that edge measured from the column's start.
     */
    int[] getOverflowInfo()
    {
        int oR = -1, oC = -1, oX = 0, oY = 0;
        
        //Checks whether the content overflows to the right
        int xOffs = fullSize.width - bounds.x - bounds.width;
        if ( xOffs > 0 )
        {
            oC = startCol;
            oX = fullSize.width - xOffs;
            // The walk stops at endCol, so the returned column never passes this segment's last
            // column.
            while ( oC < endCol && oX >= colWidths[oC] )
            {
                oX -= colWidths[oC];
                oC++;
            }
        }
        
        //Checks whether the content overflows to the bottom
        int yOffs = fullSize.height - bounds.y - bounds.height;
        // The next segment restarts at this segment's startRow, and oY is the bottom edge of
        // bounds. Example: full height 800, bounds.y 0 and height 500 give yOffs 300 and oY 500.
        if ( yOffs > 0 )
        {
            oR = startRow;
            oY = fullSize.height - yOffs;
        }
        
        
        return new int[] { oR, oC, oX, oY };
    }
    
    //Gets the last row that this segment will paint
    int getEndRow()
    {
        return endRow;
    }
    
    int getStartCol()
    {
        return startCol;
    }
    
    int getEndCol()
    {
        return endCol;
    }
    
    /**
     * A segment is non-empty when it starts at column 0 and its bounds meet the margin-plus-number
     * column, or when any rung rectangle meets its bounds; otherwise only a header taller than 4
     * pixels keeps it from counting as empty.
     */
    boolean isEmpty()
    {
        if ( colWidths != null )
        {
            Rectangle rect = new Rectangle( 0, 0,
                                            leftMargin + colWidths[0],
                                            fullSize.height );
            if ( startCol == 0 && bounds.intersects( rect ) )
                return false;
            
            if ( cellRects != null )
            {
                for ( Rectangle cellRect : cellRects )
                {
                    if ( bounds.intersects( cellRect ) )
                        return false;
                }
            }
        }
        
        return headerSize == null || headerSize.height <= 4;
    }
    
    /**
     * Example: at the last row and last column, with bounds.x 0, width 600 and full width 900, the
     * test gives -300 < 0, so content remains to the right.
     */
    boolean hasContentBeyond( int row, int col )
    {
        return row < endRow || col != endCol || row == endRow && bounds.x + bounds.width - fullSize.width < 0;
    }
    
    Dimension getPreferredSize()
    {
        // Adds the left margin, the number strip and the top offset around the visible content.
        return new Dimension( bounds.width + leftMargin, bounds.height + numberRowHeight + topOffset );
    }
    
    /**
     * The row getters return the segment's own arrays, indexed by absolute row.
     */
    int[] getRowTopMargins()
    {
        return rowTopMargins;
    }
    
    int[] getRowBottomMargins()
    {
        return rowBottomMargins;
    }
    
    int[] getRowOffsets()
    {
        return rowOffsets;
    }
    
    int getColumnWidth( int col )
    {
        return col < startCol || col > endCol ? 0 : colWidths[col];
    }
    
    int getRowSpanHeight( int row )
    {
        // The top margin is excluded. Rows outside the range give 0, and the paint loops skip rows
        // with 0 height.
        return row < startRow || row > endRow ? 0 : commentSizes[row].height + rowBottomMargins[row];
    }
    
    int getHeight()
    {
        // Counts the top offset, the full header and every row's margins and comment, whatever
        // startRow is.
        int height = topOffset + headerSize.height + numberRowHeight;
        for ( int i = startRow; i <= endRow; i++ )
        {
            height += rowTopMargins[i] + commentSizes[i].height + rowBottomMargins[i];
        }
        
        return height;
    }
    
    protected void paintOverlay( Graphics2D g, Rectangle plotRect )
    {
        // Hook for subclasses
    }
    
    protected void paintRung( Graphics2D g, AdcRllRung rung, Rectangle plotRect )
    {
        // Hook for subclasses
    }
    
    protected void paintRungExtras( Graphics2D g, AdcRllRung rung, Rectangle plotRect )
    {
        // Hook for subclasses
    }
    
    protected void paintCell( Graphics2D g, AdcRllRung rung, int col, Rectangle plotRect )
    {
        // Hook for subclasses
    }
    
    private Font getRungFont()
    {
        GridStyle params = grid.getSettings();
        Font f = params.getDefaultStyle().font;
        
        // Scales the style's font by the settings scale; example: 10 pt at scale 1.5 gives 15 pt.
        // The program font below is not scaled.
        return f.deriveFont( ( float )( f.getSize2D() * params.getScale() ) );
    }
    
    private Font getProgramFont()
    {
        return ( ( PrintSettings )( grid.getSettings() ) ).getDefaultFont();
    }
    
    private Font getTaskCommentFont()
    {
        GridStyle params = grid.getSettings();
        Font f = params.getCommentStyle().font;
        
        return f.deriveFont( ( float )( f.getSize2D() * params.getScale() ) );
    }
    
    private Font getRungCommentFont()
    {
        GridStyle params = grid.getSettings();
        Font f = params.getHeaderStyle().font;
        
        return f.deriveFont( ( float )( f.getSize2D() * params.getScale() ) );
    }
    
    private void paintRungNumbers()
    {
        Graphics2D g = grid.getGraphics2();
        
        Font f = getProgramFont();
        FontMetrics mets = g.getFontMetrics( f );
        
        g.setFont( f );
        g.setColor( Color.black );
        
        //Paints the column numbers
        if ( numberRowHeight > 0 )
        {
            // Clipped to the number strip, and shifted by -bounds.x so the labels line up with the
            // horizontally offset content.
            Graphics2D g2 = (Graphics2D)( g.create(
                leftMargin,
                topOffset,
                bounds.width,
                numberRowHeight ) );
            g2.translate( -bounds.x, 0 );
            
            int labelX = colWidths[0];// Adds offset for ladder rungs
            int labelY = mets.getAscent();
            
            for ( int i = this.startCol; i <= endCol; i++ )
            {
                if ( 0 != ( i & 1 ) ) //Labels each odd column
                {
                    // Shift binds looser than +, so this is (i + 1) >> 1; columns 1, 3 and 5 show
                    // 1, 2 and 3, each centred over its column and the next one.
                    String rungLabel = String.valueOf( i + 1 >> 1 );
                    
                    int segWidth = colWidths[i] + colWidths[i + 1];
                    int rungNPxOff = segWidth / 2 - mets.stringWidth( rungLabel ) / 2;
                    g2.drawString( rungLabel, labelX + rungNPxOff, labelY );
                    labelX += segWidth;//Adds two columns for every label
                }
            }
            g2.dispose();
        }
        
        //Paints the row numbers
        Graphics2D g2 = ( Graphics2D )( g.create( 0, numberRowHeight + topOffset, leftMargin, bounds.height ) );
        g2.translate( 0, -bounds.y );
        
        int labelX = 0;
        int labelY = headerSize.height;
        Font fI = f;
        FontMetrics metsI = mets;
        
        if ( this.startCol > 0 )
        {
            // Uses italic labels when the segment starts right of the first column
            Font ft = f;
            f = ft.deriveFont( Font.ITALIC );
            // fI is derived from the already italic f, so the marker is bold at 2 points larger.
            fI = ft.deriveFont( Font.BOLD, f.getSize2D() + 2f );
            
            metsI = g2.getFontMetrics( fI );
        }

        for ( int i = this.startRow; i <= endRow; i++ )
        {
            int cell_height = getRowSpanHeight( i );
            if ( cell_height > 0 ) //Only paints visible rungs
            {
                AdcRllRung rung = rungs.get( i );
                
                StringBuilder rungLabel = new StringBuilder();
                
                // Rung numbers are shown 1-based, and sub-rungs as number.sub; example: rung 4,
                // sub-rung 2 gives "5.2".
                rungLabel.append( rung.getRungNumber() + 1 );
                
                if ( rung.isSubRung() )
                {
                    rungLabel.append( "." );
                    rungLabel.append( rung.getSubRungNumber() );
                }
                
                Dimension comSize = commentSizes[i];
                
                String text = rungLabel.toString();
                // The baseline sits below the header, the earlier rows, this row's top margin, its
                // comment and its row offset, and is then pushed down by the descent.
                int yVal = labelY + rowTopMargins[i] + comSize.height + rowOffsets[i];
                int leftSp = yVal + mets.getDescent();
                
                //Paints the rung number at the row's y offset
                g2.setFont( f );
                g2.drawString( text, labelX, leftSp );
                
                if ( this.startCol > 0 )
                {
                    // Underlines the label and adds a continuation marker
                    int strWdth = mets.stringWidth( text );
                    leftSp++;//Paints the line just below the label
                    // The underline runs from labelX to the label's width, both as x coordinates.
                    g2.drawLine( labelX, leftSp, strWdth, leftSp );
                    
                    g2.setFont( fI );
                    g2.drawString( ">", strWdth + mets.stringWidth( " " ), yVal + metsI.getDescent() );
                }
                
                int offset = labelY + comSize.height;
                int adjustedHeight = cell_height - comSize.height;
                
                paintRungExtras( g2, rung, new Rectangle( labelX, offset, leftMargin, adjustedHeight ) );
                // Together with the next line, this advances labelY by the full span height; the
                // top margin is not included.
                labelY += adjustedHeight;
                
                labelY += comSize.height;// Adds offset for rung comment
            }
        }
        g2.dispose();
    }
    
    private void drawWrappedText( Graphics2D g, int xCor, int yCor, int width, int prevWidth,
                                  String text, Font f, Color color, Dimension size,
                                  AppSettings.Alignment align )
    {
        g.setFont( f );
        g.setColor( color );
        
        FontMetrics mets = g.getFontMetrics();
        int height = mets.getHeight();
        
        List<String> rows = UiUtils.wrapText( text, size.width, mets );
        
        // Bottom-aligns the wrapped block in size.height. Example: height 60, line height 15, two
        // lines and ascent 12 put the first baseline at yCor + 42.
        int y = yCor + size.height - ( height * rows.size() ) + mets.getAscent();
        // Shifting left by prevWidth aligns the text as if drawn from the content's left edge; the
        // shift is undone after the loop.
        g.translate( ( -prevWidth ), 0 );
        for ( String row : rows )
        {
            int x = align.applyAlignment( mets.stringWidth( row ), width, 0 );
            g.drawString( row, xCor + x, y );
            y += height;
        }
        g.translate( ( prevWidth ), 0 );
    }
    
    private void paintRowBackgrounds()
    {
        Graphics g = grid.getGraphics2();
        // Light grey for the number strip and margin; a segment that starts right of column 0 gets
        // a lighter margin.
        g.setColor( new Color( 240, 240, 240 ) ); //Paints the background for all headers and number panel
        
        if ( numberRowHeight > 0 )
            g.fillRect( leftMargin, topOffset, bounds.width, numberRowHeight );
        
        if ( startCol > 0 ) //Lighter shade when the segment starts right of the first column
            g.setColor( new Color( 248, 248, 248 ) );
        
        g.fillRect( 0, numberRowHeight + topOffset, leftMargin, bounds.height );
        
        Graphics g2 = g.create( 0, numberRowHeight + topOffset, leftMargin + bounds.width, bounds.height );
        {
            // Rows start below the header, shifted by the vertical offset, and advance by each
            // row's span height.
            int rowY = headerSize.height - bounds.y;
            
            g2.setColor( new Color( 212, 212, 212 ) );
            
            // Shades disabled rungs
            for ( int i = this.startRow; i <= endRow; i++ )
            {
                AdcRllRung rung = rungs.get( i );
                int cell_height = getRowSpanHeight( i );
                if ( rung.getDisabled() )//Paints the rectangle from the leftmost x position
                    g2.fillRect( -bounds.x, rowY + rowTopMargins[i], fullSize.width + leftMargin, cell_height );
                
                rowY += cell_height;
            }
        }
        g2.dispose();
    }
    
    private int paintRow( int rowNum, int rowY, int rowHeight )
    {
        Graphics2D g = grid.getGraphics2();
        
        g.setColor( Color.black );
        int colNum = this.startCol;
        
        // Dividing line between column and row panels
        if ( colNum == 0 )
        {
            int x = colWidths[0] - 1;
            
            g.drawLine( x, rowY, x, rowY + rowTopMargins[ rowNum ] + rowHeight );
            colNum++;
        }
        
        PrintSettings settings = ( PrintSettings )( grid.getSettings() );
        
        int x = colWidths[0];
        int y = rowY + rowTopMargins[rowNum];
        
        // Displays comments if present
        Dimension cSize = commentSizes[rowNum];
        
        AdcRllRung rung = rungs.get( rowNum );
        String cmnt = rung.getComment().trim();
        // The rung comment is drawn only for main rungs with label editing on, a non-empty text
        // and a non-zero comment width.
        if ( settings.isLabelEditable() && rung.isMainRung() && cmnt != null && !cmnt.isEmpty() && cSize.width > 0 )
        {
            GridStyle.TextStyle style = settings.getHeaderStyle();
            
            drawWrappedText( g, x, y, commentWidth, labelOffset, cmnt, getRungCommentFont(),
                             style.color, cSize, style.alignment );
        }
        
        {// Hook for custom painting of the rung comment area
            paintRung( g, rung, new Rectangle( x, y, cSize.width, cSize.height ) );
        }
        
        y += cSize.height; //Adds height of rung comment
        
        g.setFont( getRungFont() );
        g.setColor( Color.black );
        
        //Paints all cells for the current row
        int segX = x;
        int segWidth = 0;
        int cellHeight = rowHeight - cSize.height;
        int rowYOffset = rowOffsets[rowNum];
        int rowMargin = rowTopMargins[rowNum];
        
        for ( int cellNum = colNum; cellNum <= endCol; cellNum++ )
        {
            int cWdth = colWidths[cellNum];
            
            //Passes the details on to the UI object for drawing
            grid.updateCell( rowNum,
                             cellNum,
                             x,
                             y,
                             cWdth,
                             cellHeight,
                             rowYOffset,
                             rowMargin );
            
            x += cWdth;
            segWidth += cWdth;
            // Odd and even columns form pairs; the hook gets the odd column, and the pair's height
            // comes from rowSpanInfo when the span's column matches.
            if ( 0 == ( cellNum & 1 ) ) //Each even column closes a two-column segment
            {
                int oH = ( int )( rowSpanInfo[rowNum] >> 32 ) == ( cellNum - 1 ) ? ( int )( rowSpanInfo[rowNum] ) : cellHeight;
                paintCell( g, rung, cellNum - 1, new Rectangle( segX, y, segWidth, oH ) );
                segX = x;
                segWidth = 0;
            }
        }
        // Returns rowY plus the top margin plus rowHeight, the top of the next row.
        return( y + cellHeight );
    }
    
    protected void paintSegment()
    {
        if ( grid == null )
            return;
        
        // Backgrounds come first so the numbers, grid and text paint over them.
        paintRowBackgrounds();
        paintRungNumbers();
        
        GridStyle params = grid.getSettings();
        Graphics2D g = grid.getGraphics2();
        
        // Widens the clip by (row spacing + 2) times scale; example: spacing 4 at scale 1.5 adds 9
        // pixels.
        int adjWidth = ( int )( ( params.getRowSpacing() + 2 ) * params.getScale() );
        
        Graphics2D g2 = ( Graphics2D )( g.create( leftMargin, numberRowHeight + topOffset,
                                                  bounds.width + adjWidth,
                                                  bounds.height ) );
        g2.translate( -bounds.x, -bounds.y );
        // grid.paint runs here on the clipped, translated graphics before any row is drawn, and
        // again on the base graphics at the end.
        grid.paint( g2 );
        
        // Displays the task comment if present
        int y = 0;
        // The grid's program source is cast to AdcTask to get its comment.
        String cmnt = ( ( AdcTask )grid.getGrid().getProgramSource() ).getComment().trim();
        
        if ( params.hasCommentRow() && headerSize.height > 0 && !cmnt.isEmpty() )
        {
            GridStyle.TextStyle style = params.getCommentStyle();
            
            // The first-column segment draws unshifted; others shift left by everything left of
            // them, including the number column.
            int prevWidth = labelOffset == 0 ? 0 : labelOffset + numberWidth;
            drawWrappedText( g2, 1, 0, commentWidth + numberWidth,
                             prevWidth, cmnt, getTaskCommentFont(), style.color, headerSize, style.alignment );
        }
        paintOverlay( g2, new Rectangle( 0, 0, headerSize.width, headerSize.height ) );
        
        y += headerSize.height;
        
        {
            for ( int i = this.startRow; i <= endRow; i++ )
            {
                int rowHeight = getRowSpanHeight( i );
                // Rows with no span height are skipped and do not advance y.
                if ( rowHeight > 0 )
                    y = paintRow( i, y, rowHeight );
            }
        }
        g2.dispose();
        
        grid.paint( g );
    }
    
    @Override
    public String toString()
    {
        return "Start Row: " + startRow + " End Row: " + endRow + " Start Col: " + startCol + " End Col: " + endCol;
    }
}
