/*
 * Integer text field for a row or column count whose product with a second dimension must not
 * exceed 65535. The document limits input to five digits with a minimum of 1, and the verifier
 * adds the product check after the base range check.
 */
package unnamed;

import com.renlalio.apps.pac.ui.RangeTextField;
import com.renlalio.apps.ui.IntegerDocument;
import com.renlalio.apps.ui.MessageDialogs;

import javax.swing.JComponent;

public class CellCountField extends RangeTextField
{
    private final int MAX_CELLS = 65535;  // max 64K cells
    /**
     * The other dimension. It stays 0 until set, and then the product is 0 and the check always
     * passes.
     */
    private int cellMultiplier;

    public CellCountField(int minVal, int maxVal)
    {
        super(minVal, maxVal);
        setInputVerifier(new CellCountVerifier());
        IntegerDocument doc = (IntegerDocument)getDocument();
        doc.setMaxLength(5);  // max 5 digits = 64K cells
        doc.setMin(1);
    }

    public void setCellMultiplier(int i)
    {
        cellMultiplier = i;
    }

    protected class CellCountVerifier extends RangeVerifier
    {
        @Override
        protected boolean validateRange(JComponent c, Integer value)
        {
            assert CellCountField.this.isPlain();
            boolean isValid = super.validateRange(c, value);
            if (isValid)
            {
                // Multiplied as a long so that large values cannot overflow int. Example:
                // multiplier 100 and value 656 give 65600, which is invalid, and the message
                // offers 1 to 655.
                isValid = value.longValue() * cellMultiplier <= MAX_CELLS;
                if (!isValid)
                {
                    MessageDialogs.showError(c, "<html>"+"Total number of cells (rows times columns) cannot exceed "+MAX_CELLS+"<br>"+"please enter a number between 1 and " + MAX_CELLS/cellMultiplier +"</html>",
                        ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "OUT_OF_RANGE"));
                }
            }
            return isValid;
        }
    }
}
