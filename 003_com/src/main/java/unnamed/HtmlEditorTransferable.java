/*
 * Wraps any object under the HTMLEDITOR transfer type, which GadgetTransferHandler checks for and
 * reads back when gadgets drop.
 */
package unnamed;

import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;

/**
 * Custom transferable for HtmlEditor drag and drop.
 *
 */
public class HtmlEditorTransferable extends AdcTransferable {
	/**
	 * @param data Custom Java object to be transferred
	 */
	public HtmlEditorTransferable(Object data) {
		super(data, FlavorType.HTMLEDITOR);
	}
}
