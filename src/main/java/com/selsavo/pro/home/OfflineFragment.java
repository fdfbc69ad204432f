/*
 * Lists the offline vehicles in a vertical RecyclerView. onCreate reads the list MainActivity puts
 * under the "list" argument, then onCreateView inflates the shared fragment_total layout and
 * attaches a VehicleAdapter over that list. MainActivity creates a new instance on each refresh,
 * so new data arrives as a new fragment, not as a change to this one's adapter.
 */
package com.selsavo.pro.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavo.pro.R;
import com.selsavo.pro.response.vehicle.Datum;

import java.util.ArrayList;
import java.util.List;

public class OfflineFragment extends Fragment {
    private RecyclerView recyclerViewList;
    private Context context;
    private VehicleAdapter childAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<Datum> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null if no bundle was set, so this fragment depends on being built
        // through MainActivity.createViewPager.
        list = (ArrayList<Datum>) getArguments().getSerializable("list");
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = layoutInflater.inflate(R.layout.fragment_total, container, false);
        recyclerViewList = view.findViewById(R.id.recyclerViewList);
        setAdapter(populateNewsList(list));
        return view;
    }
    /**
     * Runs once per created view, so a recreated view gets a new layout manager and adapter over
     * the same list.
     */
    private void setAdapter(List<Datum> list) {
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        childAdapter = new VehicleAdapter(context, list);
        recyclerViewList.setAdapter(childAdapter);
    }
    /**
     * Returns the argument unchanged; the adapter receives the same list object.
     */
    private List<Datum> populateNewsList(ArrayList<Datum> list) {
        return list;
    }
}
