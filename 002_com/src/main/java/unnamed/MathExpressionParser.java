package unnamed;

import unnamed.CompileError.ErrorCode;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 *  This class is responsible for parsing mathematical
 *  expressions, using StreamTokenizer to break the
 *  problem into manageable subtasks and a case-insensitive
 *  table to differentiate between operators and operands
 */
public class MathExpressionParser
{
    // the operator dictionary
    private static final TreeMap<String, Class<? extends MathNode>> 
        operatorTable = new TreeMap<String, Class<? extends MathNode>>(
            new Comparator()
            {
                public int compareNames(String a, String b)
                {
                    return a.compareToIgnoreCase(b);
                }
            
                @Override
                public boolean equals(Object o)
                {
                    return (o == this);
                }
                
                @Override
                public int compare(Object o1, Object o2)
                {
                    // Keys compare ignoring case, so "sin", "Sin" and "SIN" all find the same
                    // entry.
                    return compareNames((String)o1, (String)o2);
                }
            });
    
    static
    {
        // BASIC OPERATORS
        operatorTable.put(new String("+"), AddOperator.class);
        operatorTable.put(new String("-"), NegateOperator.class);
        operatorTable.put(new String("*"), MulOperator.class);
        operatorTable.put(new String("/"), DivideOperator.class);
        operatorTable.put(new String("\\"), IntDivOperator.class);
        operatorTable.put(new String("%"), ModOperator.class);
        operatorTable.put(new String("^"), PowerOperator.class);
        operatorTable.put(new String(":"), RangeOperator.class);
        
        // LITERAL
        operatorTable.put(new String("PI"), PiOperand.class);
        
        // TRIG FUNCTIONS
        operatorTable.put(new String("SINR"), SinOperator.class);
        // Unsuffixed trig names are the degree variants. The trailing R selects radians.
        operatorTable.put(new String("SIN"), SinDegOperator.class);
        operatorTable.put(new String("COSR"), CosRadians.class);
        operatorTable.put(new String("COS"), CosDegrees.class);
        operatorTable.put(new String("TANR"), TanOperator.class);
        operatorTable.put(new String("TAN"), TanDegOperator.class);
        
        // INVERSE TRIG FUNCTIONS
        operatorTable.put(new String("ASINR"), AsinRadians.class);
        operatorTable.put(new String("ASIN"), AsinDegrees.class);
        operatorTable.put(new String("ACOSR"), AcosRadians.class);
        operatorTable.put(new String("ACOS"), AcosDegrees.class);
        operatorTable.put(new String("ATANR"), AtanRadians.class);
        operatorTable.put(new String("ATAN"), AtanDegrees.class);
        
        // MISC FUNCTIONS
        operatorTable.put(new String("ABS"), AbsFunction.class);
        operatorTable.put(new String("INV"), InverseOperator.class);
        operatorTable.put(new String("SQRT"), SqrtOperator.class);
        operatorTable.put(new String("LOG"), LogOperator.class);
        operatorTable.put(new String("LN"), LogNOperator.class);
    }
    
    private MathInstruction context;
    private StreamTokenizer tokenizer;
    private MathNode        rootNode;
    /**
     * Rises on '(' and on each function's opening parenthesis, and falls on ')'. A value above
     * zero after parsing means a parenthesis was left unclosed.
     */
    private int             parenDepth;

    /**
     *  the constructor
     */
    public MathExpressionParser(String expr, MathInstruction context, 
        AdcDataOperand target)
    {
        this.tokenizer = null;
        this.rootNode  = null;
        this.parenDepth = 0;
        this.context = context;
        String buffer = expr;
        // The multiplication sign and the logical-and sign are rewritten to '*' and '^' before
        // tokenizing.
        buffer = buffer.replace('\u00D7', '*');
        buffer = buffer.replace('\u2227', '^');
        StringReader reader = new StringReader(buffer);
        tokenizer = new StreamTokenizer(reader);
        // After resetSyntax every character is ordinary. Only digits, '.', letters and 0xFF form
        // words, so "3.5" and "Tag1" each arrive as one word and every symbol is its own token.
        // Characters such as '_' or ',' reach the default case and are reported as syntax errors.
        tokenizer.resetSyntax();
        tokenizer.whitespaceChars(0, 0x20);
        tokenizer.wordChars(0xFF, 0xFF);
        tokenizer.wordChars('0', '9');
        tokenizer.wordChars('.', '.');
        tokenizer.wordChars('A', 'Z');
        tokenizer.wordChars('a', 'z');
        
        // parse the string from the tokenized contents
        rootNode = parseExpression(null);
        
        // report unclosed parentheses
        if (parenDepth > 0)
            this.context.getContext().reportError(ErrorCode.MATH_PAREN_ERR);

        // report a range operator hit on this level
        if (rootNode instanceof RangeOperator)
        {
            buffer = rootNode.getLeft().toString() + rootNode.toString() + rootNode.getRight().toString();
            this.context.getContext().reportError(ErrorCode.MATH_RANGE_CONTEXT_ERR, buffer);    
        }

        // a lone operand is turned into "operand + 0"
        if (rootNode instanceof MathOperand)
        {
            // For example, "X" becomes "X + 0", so the root is always an operator that can carry
            // the bound result.
            AddOperator plusZero = new AddOperator(this.context);
            plusZero.setLeft(rootNode);
            plusZero.setRight(new MathOperand("0", this.context));
            
            rootNode = plusZero;
        }

        
        // bind the result of the root to the target operand
        rootNode.setResult(context.bindOperand(target, 1));
    }
    
    /**
     * On IOException the error is reported and 0 is returned, which the caller handles as an
     * unknown token.
     */
    private int nextToken()
    {
        try
        {
            return tokenizer.nextToken();
        }
        catch (IOException exception)
        {
            context.getContext().
                addErrorWithCause(ErrorCode.INTERNAL_ERR_TOKEN, exception);
        }
        
        return 0;
    }
    
    /**
     *  this is a recursive-descent parser for mathematical
     *  expressions, building up the tree node-by-node through
     *  recursive calls.
     */
    public MathNode parseExpression(MathNode curMathNode)
    {
        // Reads tokens until a ')' closes this level or the input ends. Each '(' and each function
        // argument recurses and returns its own root. An empty level leaves node null; that is
        // reported, and a zero operand then stands in for it.
        boolean cont = false;
        MathNode node = curMathNode;
        
        while (!cont)
        {
            switch (nextToken())
            {
                case '+':
                case '-':
                case '*':
                case '/':
                case '\\':
                case '%':
                case '^':
                case ':':
                    // With no left operand, a leading minus is parsed as a subtraction from zero:
                    // "-X" becomes "0 - X".
                    if (node == null && (tokenizer.ttype == '-'))
                    {
                        node = attachOperand(createNode("0"), 
                            createNode("-"));
                        break;
                    }
                    
                    // The operator character itself is the table key, for example '*' for
                    // MulOperator.
                    node = attachOperand(node, createNode(new String(
                        new byte[] { (byte)tokenizer.ttype })));
                    break;
                case '(':
                    parenDepth++;
                    MathNode newNode = parseExpression(null);
                    newNode.setUnaryPrecedence();
                    node = attachOperand(node, newNode);
                    break;
                case ')':
                    // A ')' ends this recursion level. A count below zero means there are more
                    // closing than opening parentheses.
                    parenDepth--;
                    if (parenDepth < 0)
                        context.getContext().reportError(
                            ErrorCode.MATH_PAREN_ERR);
                    cont = true;
                    break;
                case StreamTokenizer.TT_WORD:
                    // A word is either a table name, such as a function or PI, or an operand such
                    // as a number or tag name.
                    newNode = parseFunction(tokenizer.sval);
                    node = attachOperand(node, newNode);
                    break;
                case StreamTokenizer.TT_EOF:
                    cont = true;
                    break;
                default:
                    context.getContext().reportError(
                        ErrorCode.MATH_SYNTAX_ERR);
            }
        }
        
        // report an empty or incomplete expression
        if (node == null || !node.isComplete())
            context.getContext().reportError(
                    ErrorCode.MATH_SYNTAX_ERR);
        if (node == null)
            node = createNode("0");
                
        // return the root of the tree
        while (node.hasParent())
        {
            node = node.getParent();
        }
        
        // The last node attached can sit deep in the tree, so the climb above returns its topmost
        // ancestor.
        return node;
    }
    
    /**
     *  handles parsing function names, using the same
     *  tokenizer as operators. It's a case of call and
     *  response, based on the internal operator table
     *
     *  the name is given and a result status is returned
     */
    private MathNode parseFunction(String name)
    {
        MathNode node = createNode(name);
        
        // A function requires '(' next. Its argument is parsed up to the matching ')' and becomes
        // the left child. Non-function words consume no further tokens.
        if (node.isFunction())
        {
            // move past the opening parenthesis
            if (nextToken() != '(')
                context.getContext().reportError(
                    ErrorCode.MATH_SYNTAX_ERR);
            
            // Balances the decrement made by the ')' that closes the argument.
            parenDepth++;
            node.setLeft(parseExpression(null));
        }
        
        return node;
    }
    
    /**
     *  attach the newNode to the lowest-priority node in
     *  the chain, walking up from curNode
     */
    private MathNode attachOperand(MathNode curNode, MathNode newNode)
    {
        MathNode nextNode = curNode;
        
        while (nextNode != null)
        {
            // skip to the lowest priority
            if (newNode.hasHigherPrecedence(nextNode))
            {
                // shift last operator/operand
                // combination to the left
                if (nextNode.hasRight())
                    newNode.setLeft(nextNode.getRight());
                
                // attach the newNode operator and operand
                // to the skipped-over nodes
                nextNode.setRight(newNode);
                return newNode;
            }
            
            // An operator passed over without all its operands, as in "A + * B", is a syntax
            // error.
            if (!nextNode.isComplete())
                context.getContext().reportError(
                    ErrorCode.MATH_SYNTAX_ERR);
            
            // become the new master of the chain
            if (!nextNode.hasParent())
            {
                // The new node outranks nothing up to the root, so it becomes the new root with
                // the old root as its left operand.
                newNode.setLeft(nextNode);
                return newNode;
            }
            
            nextNode = nextNode.getParent();
        }
        
        // Reached only when curNode is null, which happens at the start of a level, so the new
        // node stands alone.
        return newNode;
    }
    
    /**
     *  Creates a MathNode, given a specified
     *  name, and returns it to the caller.
     *
     *  If the given name is in the operator
     *  table, that node type is created;
     *  otherwise an operand is returned
     */
    public MathNode createNode(String name)
    {
        // Any name not in the table, including numbers and tag names, becomes a MathOperand leaf.
        Class type = operatorTable.get(name);
        
        if (type != null) try
        {
            return (MathNode) type.getConstructor(
                new Class[] { MathInstruction.class }).newInstance(
                new Object[] { context });
        }
        catch (Exception exception)
        {
            // On a reflection failure the error is reported and the name falls through to a plain
            // operand. Table classes need a public constructor taking a MathInstruction.
            context.getContext().
                reportError(ErrorCode.OBJ_CREATE_ERR, 
                type.getName(), exception.getMessage());
        }
        
        return new MathOperand(name, context);
    }
    
    /**
     *  Provides the operator nodes of the
     *  expression tree, children first
     */
    public Vector<OperatorNode> getVariables()
    {
        // Returns operator nodes in post-order, with children before their parents.
        return collectVariables(rootNode);
    }
    
    /**
     *  recursively collects the operator nodes
     *  below and including the given node
     */
    private Vector<OperatorNode> collectVariables(MathNode node)
    {
        Vector<OperatorNode> buffer = new Vector<OperatorNode>();
        Iterator<? extends MathNode> it = node.getChildren().iterator();
        
        while (it.hasNext())
        {
            MathNode subNode = it.next();
            if (subNode != null)
                buffer.addAll(collectVariables(subNode));
        }
        
        // Only nodes whose isOperator() is true are kept. MathValueNode reports false, so it is
        // left out, though its children are still visited.
        if (node instanceof OperatorNode && node.isOperator())
            buffer.add((OperatorNode)node);
        
        return buffer;
    }
}
