/*
 * View contract for a people search: take the result cards and show or hide a searching state.
 */
package unnamed;

import com.nordenex.hepaiandroid.discovery.CardPeople;

import java.util.List;

public interface PeopleSearchView {
	
	void setData(List<CardPeople> allhot);
	
	void setSearching(boolean searching);
}
