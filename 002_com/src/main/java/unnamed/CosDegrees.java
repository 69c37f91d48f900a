/*
 * Node the parser creates for COS, matched case-insensitively; because isFunction returns true,
 * parseFunction expects a '(' and parses the argument into the left child, and the node emits
 * opcode 28 and prints as cosD.
 */
package unnamed;

public class CosDegrees extends MathOperator
{
        public CosDegrees( MathInstruction inst )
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
                return 28;
        }

        @Override
        public String toString()
        {
                return "cosD";
        }
}
