/*
 * Contract for a type exposing labels, a numeric code and string-named invocation with arguments.
 */
package sage;

public interface ValueType
{
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	public String getLongLabel();
	public String getVoidLabel();
	public Object invoke(String s, Object[] arr);
	public int getCode();
	public String getNullLabel();
}
