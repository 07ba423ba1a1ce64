package com.fennolio.veb.srcsafe.dwndWzrd;

/**
 * GSFileVendor involves the searches to be done to specified callback objects
 * in order to find their behaviors.
 */
public abstract class SearchAgent
{
	/**
	 * Called to do the specific search and return the value the search yields for the current search node.
	 * @param mask the mask to be used to search for items.
	 * @param searchAgent Callback object which implements the search.
	 *
	 * @return Would be non-null to indicate a resulting value from search; 
	 * Else search is aborted. 
	 */
	   
	public String search(String mask, SearchAgent searchAgent)
	{
		//to be overridden.
		return null;
	}

	/**
	 * Called to do the specific onFound and return the value of the file under the arg path.
	 *
	 * @return Would be non-null to indicate a result value for onFound; 
	 * Else search is aborted. 
	 */

	public String onFound( String path, SSAccObject accObject )
	{
		//to be overridden.
		return null;
	}
}
