/*
 * Integer flag constants: NO is 0, YES is 1.
 */
package ra.genius.talk.core.constants;

public class Value {

	public static final int NO = 0;

	public static final int YES = 1;

}
