package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The command code mapping table.
 */
public class CommandCodeMap {
  // Listener for errors.
  private ProjectValidator listener;
  // Base code for expressions.
  private int baseCode = 0;
  // List of PLC command codes.
  private LinkedList<Object[]> entries = new LinkedList<Object[]>();

  /**
   * Constructor reading the command code map resource.
   */
  public CommandCodeMap(ProjectValidator listener) {
    // Each resource line holds name, code, operand count and optional asm text. Entries are stored
    // in file order as {String name, Integer code, Integer numOps or null, String asm}.
    StreamTokenizer pctUtils;
    String instrName;
    String codeStr;
    Long hexLong;
    Integer hexInt;
    Integer numOps;
    String asm;

    this.listener = listener;
    try (Reader input = new BufferedReader(new InputStreamReader(ResourceLoader.openResourceStream(
      "core/conf/AdcCommandCodeMap"))))  {
      pctUtils = createTokenizer(input);
      // A token error is returned as EOF, so the table stops at the first such error.
      while (nextToken(pctUtils, null) != StreamTokenizer.TT_EOF) {
        if (pctUtils.ttype == StreamTokenizer.TT_EOL) {
          continue;
        }
        instrName = pctUtils.sval;
        nextToken(pctUtils, instrName);
        // A code containing + or - is an expression. Otherwise Long.decode accepts decimal, 0x/#
        // hex or leading-0 octal, and anything it rejects, such as a bare name, goes to the
        // expression parser.
        if (pctUtils.sval.contains("+") || pctUtils.sval.contains("-")) {
          hexLong = parseCodeExpression(pctUtils.sval, instrName);
        } else {
          try {
            hexLong = Long.decode(pctUtils.sval);
          } catch (NumberFormatException nfe) {
            hexLong = parseCodeExpression(pctUtils.sval, instrName);
          }
        }
        hexInt = new Integer(hexLong.intValue());
        // Each entry's code becomes the base for the next line. An expression starting with an
        // operator is relative to the previous entry, e.g. previous 0x100 and "+2" give 0x102, so
        // line order matters.
        baseCode = hexInt;
        nextToken(pctUtils, instrName);
        numOps = null;
        try {
          // An unparseable count is reported but the entry is still added, with numOps null.
          numOps = Integer.valueOf(pctUtils.sval);
        } catch (Exception exc) {
          reportError(CompileError.ErrorCode.CMD_CODE_ERR_PARSE, pctUtils.sval, instrName);
        }
        asm = "";
        // Asm text is optional. When present, the token after it, expected to be the end of the
        // line, is consumed too.
        if (nextToken(pctUtils, instrName) != StreamTokenizer.TT_EOL) {
          asm = pctUtils.sval;
          nextToken(pctUtils, instrName);
        }
        entries.add(new Object[]{instrName, hexInt, numOps, asm});
      }
    } catch (IOException ioex) {
      reportError(CompileError.ErrorCode.FILE_ERR_READ, "core/conf/AdcCommandCodeMap", ioex.getMessage());
    }
  }

  /**
   * Parses an expression marked with arithmetic operators
   */
  protected Long parseCodeExpression(String cmdCode, String codeId) {
    StringReader codeRdr = new StringReader(cmdCode);
    StreamTokenizer codeFlds = new StreamTokenizer(codeRdr);
    // Digits are made word characters so "0x10" stays one word rather than being read as a number.
    // Only a single + or - operator is handled.
    codeFlds.ordinaryChars('0', '9');
    codeFlds.ordinaryChar('+');
    codeFlds.ordinaryChar('-');
    codeFlds.wordChars('0', '9');
    codeFlds.wordChars('_', '_');
    int value = baseCode;
    if (nextToken(codeFlds, codeId) == StreamTokenizer.TT_WORD) {
      // A leading name is looked up among the entries already loaded. A name alone returns its
      // code unchanged.
      value = resolveCommandCode(codeFlds.sval, codeId);
      if (nextToken(codeFlds, codeId) == StreamTokenizer.TT_EOF) {
        return new Long(value & ~0L);
      }
    }
    int oper = codeFlds.ttype;
    nextToken(codeFlds, codeId);
    int hexInt = 0;
    try {
      hexInt = Integer.decode(codeFlds.sval).intValue();
    } catch (Exception exc) {
      reportError(CompileError.ErrorCode.CMD_CODE_ERR_PARSE, codeFlds.sval, codeId);
    }
    switch (oper) {
      case '+':
        value += hexInt;
        break;
      case '-':
        value -= hexInt;
        break;
      default:
        reportError(CompileError.ErrorCode.CMD_CODE_ERR_OPR,
          oper, cmdCode, codeId);
        break;
    }
    return new Long(value & ~0L);
  }

  /**
   * Wraps the parsing of the next token.
   */
  private int nextToken(StreamTokenizer tokens, String id) {
    try {
      return tokens.nextToken();
    } catch (Exception exc) {
      reportError(CompileError.ErrorCode.CMD_CODE_ERR_TOKEN, id);
    }
    return StreamTokenizer.TT_EOF;
  }

  /**
   * Finds the line in the table containing a given value in the specified column.
   *
   * @param key    The search key.
   * @param column The column in which to search.
   */
  public Object[] findEntry(Object key, int column) {
    return findEntryFrom(key, column, null);
  }

  /**
   * Finds the line in the table following the line with a given value.
   *
   * @param key    The search key.
   * @param column The column in which to search.
   * @param from   The value in column 0 after which to start the search.
   */
  public Object[] findEntryFrom(Object key, int column, String from) {
    // If from is never found, the iterator is exhausted and null is returned. Otherwise the search
    // starts after the first row whose column 0 equals from. Key must be non-null.
    Object firstColumn;
    Iterator listIt = entries.iterator();
    if (from != null) {
      while (listIt.hasNext()) {
        firstColumn = ((Object[]) listIt.next())[0];
        if (firstColumn.equals(from)) {
          break;
        }
      }
    }
    Object[] entry;
    while (listIt.hasNext()) {
      entry = (Object[]) listIt.next();
      if (key.equals(entry[column])) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Finds a command code from the instruction name.
   *
   * @param name The instruction name.
   */
  public Integer getCommandCode(String name) {
    Object[] entry = findEntry(name, 0);
    if (entry != null) {
      return (Integer) entry[1];
    }
    reportError(CompileError.ErrorCode.CMD_CODE_ERR_CMD, name);
    // An unknown name is reported and yields 0.
    return Integer.valueOf(0);
  }

  /**
   * Finds a command code from the instruction name.
   *
   * @param name   The instruction name.
   * @param cmdLoc The context reported with an error.
   */
  public Integer resolveCommandCode(String name, String cmdLoc) {
    Integer code = getCommandCode(name);
    // A result of 0 is reported again with its location, whether the name is unknown or really
    // maps to 0.
    if (code.intValue() == 0) {
      reportError(CompileError.ErrorCode.CMD_CODE_ERR_CODECMD,
        new Object[]{name, cmdLoc});
    }
    return code;
  }

  // Creates the StreamTokenizer.
  private StreamTokenizer createTokenizer(Reader input) {
    StreamTokenizer tokenizer = new StreamTokenizer(input);
    tokenizer.resetSyntax();
    // Commas count as whitespace, # starts a comment to end of line, and quotes group text. EOL is
    // significant so each line forms one entry.
    tokenizer.wordChars('!', '~');
    tokenizer.whitespaceChars(0x0000, 0x0020);
    tokenizer.whitespaceChars(',', ',');
    tokenizer.commentChar('#');
    tokenizer.quoteChar('"');
    tokenizer.quoteChar('\'');
    tokenizer.eolIsSignificant(true);
    return tokenizer;
  }

  // Conveys the reported error back to the listener, if there is one.
  private void reportError(CompileError.ErrorCode error, Object... args) {
    // Without a listener, errors are silently dropped.
    if (listener != null) {
      listener.reportError(error, args);
    }
  }

}
