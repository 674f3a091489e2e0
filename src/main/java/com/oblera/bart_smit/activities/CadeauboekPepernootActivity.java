/*
 * Builds the catalogue screen: a contents list backed by MagazinesListViewAdapter, three buttons,
 * and a PageViewerFragment in the container view. The fragment calls openListner and closeListner
 * to show or hide the bottom menu. Tapping a contents row hides the list and puts a new fragment
 * in the container, starting at that row's page. The contents button toggles the list, and the
 * wish-list and pepernoten buttons open their dialogs through BaseActivity.
 */
package com.oblera.bart_smit.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.adapters.MagazinesListViewAdapter;
import com.oblera.bart_smit.fragments.PageViewerFragment;

/**
 * The catalogue: the page viewer with its bottom menu, the table of contents and the wish-list
 * and contest controls.
 */
public class CadeauboekPepernootActivity extends BaseActivity implements PageViewerFragment.BottomMenuListner,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private MagazinesListViewAdapter magazinesListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadeauboek_pepernoot);
        listView = (ListView) findViewById(R.id.listView_listOfProductsActivity);
        magazinesListViewAdapter = new MagazinesListViewAdapter(this);
        listView.setAdapter(magazinesListViewAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.inhoudsopgave_codeubookActivity).setOnClickListener(this);
        findViewById(R.id.mijn_verlanglijstjes_codeubookActivity).setOnClickListener(this);
        findViewById(R.id.right_pepernoten_animation_CadeauboekPepernootActivity).setOnClickListener(this);
        // The first fragment gets no "start_page" argument, so it chooses its own first page.
        showPageViewer(null);
    }

    /**
     * Each call builds a fresh fragment and replaces the one in the container, so the menu
     * listener has to be set again every time. commit() is asynchronous, so the new fragment
     * appears only after the main looper runs; the catalogue test idles the looper before it
     * checks.
     */
    private void showPageViewer(Bundle arguments) {
        PageViewerFragment pageViewerFragment = new PageViewerFragment();
        pageViewerFragment.setArguments(arguments);
        pageViewerFragment.setBottomMenuListner(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_cadeubookActivity, pageViewerFragment).commit();
    }

    @Override
    public void openListner() {
        findViewById(R.id.bottomMenu_CadeauboekPepernootActivity).setVisibility(View.VISIBLE);
    }

    @Override
    public void closeListner() {
        findViewById(R.id.bottomMenu_CadeauboekPepernootActivity).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inhoudsopgave_codeubookActivity:
                // A toggle: each tap flips the list between VISIBLE and GONE.
                listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.mijn_verlanglijstjes_codeubookActivity:
                showBsDialogTopWishlist();
                break;
            case R.id.right_pepernoten_animation_CadeauboekPepernootActivity:
                showBSDialogCookies();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is hidden first, and the new fragment then opens at the row's page. In the
        // catalogue test, tapping row 2 leaves the pager on item 6.
        listView.setVisibility(View.GONE);
        Bundle arguments = new Bundle();
        arguments.putInt("start_page", magazinesListViewAdapter.getItemPage(position));
        showPageViewer(arguments);
    }
}
