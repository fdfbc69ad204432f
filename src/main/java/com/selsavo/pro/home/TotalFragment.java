/*
 * Shows the vehicle records passed in its arguments as a vertical RecyclerView list. The list is
 * read from the "list" argument in onCreate, and onCreateView inflates the layout, finds the
 * RecyclerView and binds a VehicleAdapter to the unchanged list. The list must be present before
 * onCreateView, because setAdapter uses the field that onCreate fills.
 */
package com.selsavo.pro.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class TotalFragment extends Fragment {

    private RecyclerView recyclerViewList ;
    private Context context;
    private VehicleAdapter childAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<Datum> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "list" argument must be an ArrayList of Datum, since the Serializable is cast
        // directly to that type.
        list = (ArrayList<Datum>) getArguments().getSerializable("list");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total, container, false);

        recyclerViewList = view.findViewById(R.id.recyclerViewList);
        // This must run before setAdapter, which builds the layout manager and the adapter from
        // this context.
        context = getContext();
        setAdapter(populateNewsList(list));

        return view;
    }
    /**
     * Each call makes a fresh layout manager and adapter and replaces whatever the RecyclerView
     * held before.
     */
    private void setAdapter(List<Datum> populateNewsList) {
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        childAdapter = new VehicleAdapter(context, populateNewsList);
        recyclerViewList.setAdapter(childAdapter);

    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Passes the list through untouched, so the adapter works on the same object stored in the
     * field.
     */
    private  List<Datum> populateNewsList(ArrayList<Datum> list) {
        return list;
    }

}
