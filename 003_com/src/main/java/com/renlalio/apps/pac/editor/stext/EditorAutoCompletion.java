/*
 * Adds popup code completion to an editor text area. EditorAutoCompletion installs itself on the
 * editor, reports popup visibility back to it, hides the popup on caret updates and wraps each
 * insertion in one atomic edit. EditorCompletionProvider holds one FunctionCompletionItem per
 * FunctionInfo.getAll() entry and, on each request, adds a TagCompletion for every dictionary tag
 * whose name starts with the typed text, or returns only one category's functions when a filter is
 * set. Both item types sort by lower-cased prefix, then by trailing number, so tag2 comes before
 * tag10.
 */
package com.renlalio.apps.pac.editor.stext;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.AutoCompletion;
import org.fife.ui.autocomplete.Completion;
import org.fife.ui.autocomplete.CompletionProvider;
import org.fife.ui.autocomplete.DefaultCompletionProvider;
import org.fife.ui.autocomplete.FunctionCompletion;
import org.fife.ui.autocomplete.ParameterizedCompletionInsertionInfo;
import org.fife.ui.autocomplete.VariableCompletion;

import unnamed.TagDictionary;
import unnamed.FunctionInfo;

class EditorAutoCompletion extends AutoCompletion implements CaretListener {
	private EditorTextArea editor;

	EditorAutoCompletion(EditorTextArea editor) {
		// The provider is built from the editor's dictionary before the editor field is assigned,
		// because the superclass constructor must run first.
		super(new EditorCompletionProvider(editor.getDictionary()));
		this.editor = editor;
		setAutoActivationEnabled(true);
		setParameterAssistanceEnabled(true);
		setShowDescWindow(true);
		setAutoCompleteSingleChoices(false);
		// Installing comes last, so the editor is wired only after every option above has been
		// set.
		install(editor);
	}

	public EditorCompletionProvider getEditorProvider() {
		return (EditorCompletionProvider) super.getCompletionProvider();
	}

	@Override
	protected boolean hidePopupWindow() {
		// editor is null until this constructor assigns it, so the check covers any call made
		// before that; setPopupVisible below has no such guard.
		if (editor != null)
			editor.onPopupHidden();
		return super.hidePopupWindow();
	}

	@Override
	protected void setPopupVisible(boolean b) {
		super.setPopupVisible(b);
		editor.popupVisibilityChanged(b);
	}

	@Override
	protected void insertCompletion(Completion c, boolean typedParamListStartChar) {
		// The superclass removes the typed prefix and inserts the completion; the begin and end
		// pair bracket both changes as one edit.
		editor.beginAtomicEdit();
		super.insertCompletion(c, typedParamListStartChar);
		editor.endAtomicEdit();
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		// Any caret movement, including one caused by typing, closes the popup.
		hidePopupWindow();
	}

	@Override
	public CompletionProvider getCompletionProvider() {
		return getEditorProvider();
	}

	private interface CompletionKey {
		/**
		 * Matches the run of digits at the end of the text, if there is one.
		 */
		public static final Pattern pattern = Pattern.compile("[0-9]+$");
		
		// Splits the lower-cased input text into a prefix and an optional trailing number for sorting
		default Map.Entry<String,Integer> getSortEntry() {
			var inputText = getInputText().toLowerCase();
			var matcher = pattern.matcher(inputText);
			var found = matcher.find();
			// For "Tag12" this gives ("tag", 12); for "Motor" it gives ("motor",
			// Integer.MIN_VALUE), so a name without a number sorts before the numbered names that
			// share its prefix.
			return Map.entry(found ? inputText.substring(0, matcher.start()) : inputText, found ? Integer.valueOf(matcher.group()) : Integer.MIN_VALUE); 
		}
		
		String getSortKey();
		Integer getPriority();
		String renderText(boolean b);
		String getInputText();
	}
	
	private static class TagCompletion extends VariableCompletion implements CompletionKey{
		private Map.Entry<String,Integer> sortEntry;
		
		public TagCompletion(DefaultCompletionProvider provider, AdcAbstractTag tag) {
			super(provider, tag.getTagName(), tag.getDisplayDataType());
			setShortDescription(tag.getComment());
						
			// The entry is computed once from the tag name given to super and cached for every
			// later comparison.
			sortEntry = getSortEntry();
		}

		@Override
		public String getSortKey() {
			return sortEntry.getKey();
		}

		@Override
		public Integer getPriority() {
			return sortEntry.getValue();
		}

		@Override
		public String getSummary() {
			var sb = new StringBuilder();
			// HTML popup text: the type, then the bold name, a rule, and the tag comment.
			sb.append("<html>")
				.append(getType()).append(" ")
				.append("<b>").append(getName()).append("</b>").append("<hr><br>");

			
			var shortDescription = getShortDescription();
			sb.append(shortDescription);

			return sb.toString();
		}

		@Override
		protected void addDefinitionString(StringBuilder sb) {
			sb.append("<html>").append(getType()).append(" ")
			.append("<b>").append(getName()).append("</b>");
		}

		@Override
		public String renderText(boolean selected) {
			var name = getName();
			// Selected rows show the plain italic name; other rows colour it.
			return  "<html><i>"
					+ (selected ? name : "<font color=#008080>" + name + "</font>")
					+ "</i>";
		}

		@Override
		public int compareTo(Completion o) {
			// The cast requires every completion in the sorted list to implement CompletionKey,
			// which holds for both item types built here.
			var c = (CompletionKey) o;
			int diff;
			// Prefix decides first, then the numeric suffix; on a full tie with a function the tag
			// sorts first, matching the 1 that FunctionCompletionItem returns the other way round.
			return (diff = getSortKey().compareTo(c.getSortKey())) != 0 ? diff
					: (diff = getPriority().compareTo(c.getPriority())) == 0 && !(c instanceof TagCompletion) ? -1
					: diff;
		}
	}
	
	
	private static class FunctionCompletionItem extends FunctionCompletion implements CompletionKey {
		/**
		 * Required parameters get no markup; for optional ones true yields the opening italic
		 * colour tags and false the closing ones, so each call pair wraps one piece of text.
		 */
		private static final BiFunction<FunctionInfo.Param, Boolean, String> decorator = 
				(c,b) -> c.isRequired() ? "" : b ? "<i><font color=#e0a000>" : "</font></i>";

		private Map.Entry<String,Integer> sortEntry;
		private FunctionInfo.Category definition;

		private FunctionCompletionItem(DefaultCompletionProvider provider, FunctionInfo function) {
			// The upper-cased name is what is shown and inserted; getSortEntry lower-cases it
			// again, so sorting is unaffected.
			super(provider, function.getName().toUpperCase(), function.getReturnType());
			setShortDescription(function.getDescription());
			
			sortEntry = getSortEntry();
			definition = function.getCategory();

			setReturnValueDescription(function.getReturnDescription());
			// The identity map re-types the list of FunctionInfo.Param into the element type
			// setParams accepts.
			setParams(function.getParams().stream().map(c->c).toList());
		}

		@Override
		public String getSummary() {
			var sb = new StringBuilder();
			addDefinitionString(sb);
			// The summary is the signature, a rule, the description, then the parameter and return
			// tables from addParameters.
			sb.append("<hr><br>").append(getShortDescription()).append("<br>");
			addParameters(sb);
			return sb.toString();
		}

		@Override
		protected void addDefinitionString(StringBuilder sb) {
			sb.append("<html>");

			var type = getType();
			if (type != null)
				sb.append(type).append(" ");

			sb.append("<b>").append(getName()).append("</b>").append(" (");

			int paramCount = getParamCount();
			FunctionInfo.Param param;
			for (var i=0; i<paramCount; i++) {
				if (i > 0)
					sb.append(",");
				param = (FunctionInfo.Param)getParam(i);
				sb.append(" ")
						.append(decorator.apply(param, true))
						.append(param.getType())
						.append(" <b>").append(param.getName()).append("</b>")
						.append(decorator.apply(param, false));
			}

			sb.append(" ").append(")");
		}
		
		@Override
		protected void addParameters(StringBuilder sb) {
			int paramCount = getParamCount();
			// td closes the bold heading that precedes it and opens a borderless table; indent
			// opens a cell padded with eight non-breaking spaces.
			String td = "</b><table cellspacing=0 cellpadding=0>",
					indent = "<td>" + Collections.nCopies(8, "&nbsp;").stream().collect(Collectors.joining());

			if (paramCount > 0) {
				sb.append("<br><b>Parameters:").append(td);
				FunctionInfo.Param param;
				for (var i=0; i<paramCount; i++) {
					param = (FunctionInfo.Param)getParam(i);
					sb.append("<tr>")
							.append(indent)
							.append(decorator.apply(param, true))
							.append(param.getType())
							.append(decorator.apply(param, false))
							.append("</td><td>&nbsp;</td>")
							.append("<td><b>").append(decorator.apply(param, true)).append(param.getName()).append(decorator.apply(param, false)).append("</b></td>")
							.append("<td>&nbsp;</td>")
							.append("<td>").append(decorator.apply(param, true)).append(param.getDescription()).append(decorator.apply(param, false)).append("</td>")
							.append("</tr>");
				}

				sb.append("</table>");
			}

			var description = getReturnValueDescription();
			// The Returns section is written even when there are no parameters, and it also closes
			// the html element.
			sb.append("<br><b>Returns:").append(td).append("<tr>").append(indent).append(description).append("</td></tr>").append("</table><br></html>");
		}

		@Override
		public String getSortKey() {
			return sortEntry.getKey();
		}

		@Override
		public Integer getPriority() {
			return sortEntry.getValue();
		}

		// Rewrites the inserted parameter list into the "name:=name" form when the function uses named parameters
		@Override
		public ParameterizedCompletionInsertionInfo getInsertionInfo(JTextComponent tc, boolean replaceTabsWithSpaces) {
			var cii = super.getInsertionInfo(tc, replaceTabsWithSpaces);
			if (!definition.usesNamedParameters() || getParamCount() == 0)
				return cii;

			var params = cii.getTextToInsert();
			// The text is expected to look like "(x, y)", as set by
			// setParameterizedCompletionParams; stripping the parentheses and splitting on commas
			// and spaces gives ["x", "y"].
			var split = params.substring(1, params.length() - 1).split("[, ]+");

			int total = 0;
			var sb = new StringBuilder("(");

			for (var i=0; i<split.length; i++) {
				String p = split[i];
				// Turning p into "p:=p" adds p.length() + 2 characters, so total is the running
				// shift for everything after this parameter's value.
				total += p.length() + 2;
				if (i > 0)
					sb.append(", ");
				else {
					// For "(x, y)" total is 3 after x; the caret range keeps its bounds and
					// the first selection moves from offset 1 to 4, the second x in "(x:=x".
					int end = cii.getMaxOffset().getOffset();
					try {
						cii.setCaretRange(cii.getMinOffset(), tc.getDocument().createPosition(end));
						cii.setInitialSelection(cii.getSelectionStart() + total, cii.getSelectionEnd() + total);
					}
					catch (BadLocationException ble) {
					}
				}
				sb.append(p).append(":=").append(p);
				// Each placeholder moves to the value copy of its name; y moves from offset 4 to
				// 10 in "(x:=x, y:=y" because total is then 6.
				cii.getReplacementLocation(i).translate(total);
			}

			sb.append(')');
			// The location after the last parameter, at the closing parenthesis, and the default
			// end offset shift by the full growth.
			cii.getReplacementLocation(split.length).translate(total);
			cii.setDefaultEndOffs(cii.getDefaultEndOffs() + total);

			cii.setTextToInsert(sb.toString());
			return cii;
		}

		private FunctionInfo.Category getDefinition() {
			return definition;
		}

		@Override
		public String renderText(boolean selected) {
			return getName();
		}

		@Override
		public int compareTo(Completion o) {
			var c = (CompletionKey) o;
			int diff;
			// Prefix, then numeric suffix; a function sorts after a tag that ties; between
			// functions, fewer parameters come first, then the first differing parameter type
			// string.
			return (diff = getSortKey().compareTo(c.getSortKey())) != 0 ? diff
					: (diff = getPriority().compareTo(c.getPriority())) != 0 ? diff
							: !(c instanceof FunctionCompletionItem) ? 1
									: (diff = getParamCount() - ((FunctionCompletionItem) c).getParamCount()) != 0
											? diff
											: IntStream.range(0, getParamCount())
													.map(i -> getParam(i).getType().compareTo(
															((FunctionCompletionItem) c).getParam(i).getType()))
													.filter(i -> i != 0).findFirst().orElse(0);
		}
	}
		
	static class EditorCompletionProvider extends DefaultCompletionProvider{
		private FunctionInfo.Category filterDefinition;
		private Component parentComponent;
		private boolean active;
		private TagDictionary tagSource;

		private EditorCompletionProvider(TagDictionary tagSource) {
			this.tagSource = tagSource;
			
			// Functions are added once here; tag items are not stored and are rebuilt on every
			// request.
			FunctionInfo.getAll()
			.stream()
			.forEach(l->addCompletion(new FunctionCompletionItem(this, l)));

			setListCellRenderer(new DefaultListCellRenderer() {

				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					// The list shows the HTML from renderText rather than the completion object,
					// so every value must implement CompletionKey.
					return super.getListCellRendererComponent(
							list, ((CompletionKey)value).renderText(isSelected), index,	isSelected, cellHasFocus);
				}
			});

			// These delimiters produce the "(a, b)" text that getInsertionInfo splits and
			// rewrites.
			setParameterizedCompletionParams('(', ", ", ')');
		}

		void setFilterDefinition(FunctionInfo.Category definition) {
			filterDefinition = definition;
		}

		boolean hasFilterDefinition() {
			return filterDefinition != null;
		}

		void setParentComponent(Component parentComponent) {
			this.parentComponent = parentComponent;
		}
		
		Component getParentComponent() {
			return parentComponent;
		}

		void setActive(boolean b) {
			this.active = b;
		}

		boolean isActive() {
			return active;
		}

		@Override
		protected boolean isValidChar(char ch) {
			// '.' and '@' count as word characters, so text containing them is taken as one
			// prefix.
			return super.isValidChar(ch) || ch == '.' || ch == '@';
		}

		@Override
		public String getAlreadyEnteredText(JTextComponent comp) {
			// With a filter set, no typed text counts as the prefix, so every function in the
			// category is offered regardless of what precedes the caret.
			return filterDefinition == null ? super.getAlreadyEnteredText(comp) : "";
		}

		@Override
		protected List<Completion> getCompletionsImpl(JTextComponent comp) {
			List<Completion> list;
			if(filterDefinition == null) {
				// The stored functions are in numeric order, not text order, so those matching the
				// typed prefix are collected by a full scan; matching tags are appended after them.
				var text = getAlreadyEnteredText(comp).toLowerCase();
				list = completions.stream()
						.filter(c -> c.getInputText().toLowerCase().startsWith(text))
						.collect(Collectors.toList());
				tagSource.values()
						.stream()
						.filter(t -> t.getTagName().toLowerCase().startsWith(text))
						.forEach(t -> list.add(new TagCompletion(this, t)));
			}
			else {
				// The cast holds because only FunctionCompletionItem objects are ever added to
				// completions; tags never enter it.
				list = completions.stream()
						.filter(c -> ((FunctionCompletionItem) c).getDefinition() == filterDefinition)
						.collect(Collectors.toList());
			}
			
			// Sorting runs after merging, so tags and functions come back in one ordered list.
			Collections.sort(list);
			return list;
		}
	}
}
