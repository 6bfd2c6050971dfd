/*
 * Comparator for TElDTLSFlightItem objects, ascending by fragment offset; any other item type
 * makes the cast throw ClassCastException.
 */
package ObnoRix.SSLCommon;

/**
 * Orders TElDTLSFlightItem objects by fragment offset, ascending.
 */
public class TFlightItemFragmentOffsetSortFunc implements java.util.Comparator<Object>
{
	public int compare(Object Item1, Object Item2)
	{
		int result = 0;
		result = Integer.compare(((TElDTLSFlightItem)Item1).getFragmentOffset(), ((TElDTLSFlightItem)Item2).getFragmentOffset());
		return result;
	}
}
