package unnamed;

/** Represents an operation that accepts four input arguments, returning no result.
 *  This is the four-arity specialization of Consumer.
 *  <p>This is a functional interface whose functional method is {@code apply(A,B,C,D)}. */
@FunctionalInterface
public interface QuadConsumer<A, B, C, D>
{
	/**
	 * Named apply, not accept as in Consumer.
	 */
	public void apply(A p_a, B b, C c, D d);
}
