/*
 * Node the parser creates for COSR, the counterpart of the COS node; parseFunction parses its
 * parenthesised argument into the left child, and the node emits opcode 7 and prints as cos.
 */
package unnamed;

public class CosRadians extends MathOperator
{
        public CosRadians(MathInstruction inst)
        {
                super(7, inst);
        }

        @Override
        public boolean isFunctionCall()
        {
                return true;
        }

        @Override
        public boolean isFunction()
        {
                return true;
        }

        @Override
        public int getOpcode()
        {
                return 7;
        }

        @Override
        public String toString()
        {
                return "cos";
        }
}
