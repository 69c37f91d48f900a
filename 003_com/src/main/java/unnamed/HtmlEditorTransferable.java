/*
 * Wraps any object under the HTMLEDITOR transfer type, which GadgetTransferHandler checks for and
 * reads back when gadgets drop.
 */
package unnamed;

import com.renlalio.common.datatransfer.ObjectTransferable;
import com.renlalio.common.datatransfer.TransferTypes.TransferType;

/**
 * Custom transferable for HtmlEditor drag and drop.
 *
 */
public class HtmlEditorTransferable extends ObjectTransferable {
	/**
	 * @param data Custom Java object to be transferred
	 */
	public HtmlEditorTransferable(Object data) {
		super(data, TransferType.HTMLEDITOR);
	}
}
