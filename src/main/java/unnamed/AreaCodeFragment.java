/*
 * Shows one continent's countries in a plain list, each row being the name, two spaces, "+" and
 * the code. Tapping a row returns that country's code to the host activity as its result and
 * finishes the activity. The continent is passed to the constructor and also stored in the
 * arguments, so a fragment recreated through the no-argument constructor reads it back in
 * onCreateView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.config.ContinentCode;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the area-code screen: the countries of one continent with their phone area codes.
 * Choosing one ends the screen with RESULT_OK and the code in extra_code.
 */
@SuppressLint("ValidFragment")
public class AreaCodeFragment extends Fragment {

    private ContinentCode continentCode;

    /**
     * Used when the framework recreates the fragment; continentCode then stays null until
     * onCreateView reads it from the arguments.
     */
    public AreaCodeFragment() {
    }

    public AreaCodeFragment(ContinentCode continentCode) {
        this.continentCode = continentCode;
        // Kept in the arguments too, which a fragment restored from saved state gets back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("continent_code", continentCode);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_code, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_area_code);
        // Falls back to the arguments only when the field is empty, as it is after recreation.
        if (continentCode == null && getArguments() != null) {
            continentCode = (ContinentCode) getArguments().getSerializable("continent_code");
        }
        // A missing continent or country list shows an empty list instead of failing.
        final List<ContinentCode.Country> countries = continentCode != null && continentCode.getCountries() != null
                ? continentCode.getCountries() : new ArrayList<ContinentCode.Country>();
        List<String> rows = new ArrayList<>();
        for (ContinentCode.Country country : countries) {
            rows.add(country.getName() + "  +" + country.getCode());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Row positions match the countries list one for one, because the rows were built
                // from it in the same order.
                data.putExtra("extra_code", countries.get(position).getCode());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        return view;
    }
}
