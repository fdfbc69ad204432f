package com.selsavo.pro.home;

// the idle vehicles' tab: the same list as the other tabs show
public class IdealFragment extends OfflineFragment {
}
