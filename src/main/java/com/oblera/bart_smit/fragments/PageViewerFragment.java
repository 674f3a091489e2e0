/*
 * Shows a pager of spreads from DataBaseHelper.getAllSpreads() above a grid of the products on the
 * selected spread. onCreateView picks the starting page, shows a one-time dialog and wires the
 * pager so that each page selection reloads the grid, saves the page in BSPreferences and forwards
 * the page to an optional outside OnPageChangeListener. The open and close buttons forward to a
 * BottomMenuListner. A tap on a grid item opens a product dialog that gets this fragment as the
 * listener that launches WebActivity. Both setters must be called before onCreateView, or the
 * initial page notification is not delivered.
 */
package com.oblera.bart_smit.fragments;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblera.bart_smit.R;
import com.oblera.bart_smit.activities.BaseActivity;
import com.oblera.bart_smit.activities.WebActivity;
import com.oblera.bart_smit.adapters.PageViewerAdapter;
import com.oblera.bart_smit.adapters.ProductsGridViewAdapter;
import com.oblera.bart_smit.custom.HackyViewPager;
import com.oblera.bart_smit.interfaces.ShouldStartAcvitityListner;
import com.oblera.bart_smit.utils.BSPreferences;
import com.oblera.bart_smit.utils.DataBaseHelper;

/**
 * Fragment is used to display PageViewrActitiviy
 */
public class PageViewerFragment extends BaseFragment implements View.OnClickListener, ShouldStartAcvitityListner<String> {

    /**
     * Interface for commiunication with actvity
     */
    public interface BottomMenuListner {
        void openListner();

        void closeListner();
    }

    private RelativeLayout relativeLayout;

    private ProductsGridViewAdapter productsGridViewAdapter;

    private PageViewerAdapter pageViewerAdapter;

    private HackyViewPager viewPager;

    private ViewPager.OnPageChangeListener fragmentOnPageChangeListener;

    private BottomMenuListner bottomMenuListner;

    /**
     * Page the pager is positioned on when the view is built; currentPageNumber then follows every
     * later selection.
     */
    private int start_page_of_pageviewer = 0;

    private int currentPageNumber;

    public void setFragmentOnPageChangeListener(ViewPager.OnPageChangeListener fragmentOnPageChangeListener) {
        this.fragmentOnPageChangeListener = fragmentOnPageChangeListener;
    }

    public void setBottomMenuListner(BottomMenuListner bottomMenuListner) {
        this.bottomMenuListner = bottomMenuListner;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        BSPreferences bsPreferences = BSPreferences.getBsPreferences();

        // The flag is stored right after the dialog is shown, so the dialog appears only while the
        // preference is still false.
        if (!bsPreferences.getIsFirstShopDialogOpen()) {
            ((BaseActivity) getActivity()).showBsDialogHoeWork();
            BSPreferences.getBsPreferences().setIsFirstShopDialogOpen(true);
        }

        if (getArguments() != null) {
            // getInt returns 0 when "start_page" is absent from the arguments, so such a fragment
            // opens on page 0.
            start_page_of_pageviewer = getArguments().getInt("start_page");
            currentPageNumber = start_page_of_pageviewer;
        } else {
            // Without arguments the fragment resumes on the page last stored by onPageSelected
            // below.
            currentPageNumber = bsPreferences.getLastOpenedPageOfPagerViewer();
            start_page_of_pageviewer = currentPageNumber;
        }

        // The pager's own listener is attached only after setCurrentItem, so it never reports the
        // starting page; this call reports it instead.
        if (fragmentOnPageChangeListener != null)
            fragmentOnPageChangeListener.onPageSelected(currentPageNumber);

        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relatvieLayout_codeubookActivity);
        GridView gridView = (GridView) view.findViewById(R.id.gridview_codeubookActivity);
        // The grid is filled for the starting page here; onPageSelected replaces its contents with
        // setMagazines rather than building a new adapter.
        productsGridViewAdapter = new ProductsGridViewAdapter(DataBaseHelper.getDataBaseHelper().getMagazineBySpreadId(currentPageNumber), getActivity());
        gridView.setAdapter(productsGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ((BaseActivity) getActivity()).showBSProdustDialog(productsGridViewAdapter.getItem(position), PageViewerFragment.this);
            }
        });
        viewPager = (HackyViewPager) view.findViewById(R.id.viewPager_codeubookActivity);

        ActivityManager actManager = (ActivityManager) getActivity().getSystemService(getActivity().ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // totalMem is in bytes and is converted to MB; for example, 2147483648 bytes gives 2048
        // MB, which exceeds 1024 and selects a limit of 2.
        long totalMemory = memInfo.totalMem / 1024 / 1024;

        // Keep more pages off screen on devices with more than 1 GB of memory
        int numberOfOffscreenLimit = 1;
        if (totalMemory > 1024)
            numberOfOffscreenLimit = 2;

        viewPager.setOffscreenPageLimit(numberOfOffscreenLimit);
        pageViewerAdapter = new PageViewerAdapter(DataBaseHelper.getDataBaseHelper().getAllSpreads(), getActivity());
        viewPager.setAdapter(pageViewerAdapter);
        // This runs before the listener is attached, so the initial position does not trigger
        // onPageSelected (see the explicit call above).
        viewPager.setCurrentItem(start_page_of_pageviewer);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The current page, the grid contents, the saved page and the outside listener are
                // all updated from the same position, which keeps them in step.
                currentPageNumber = position;
                productsGridViewAdapter.setMagazines(DataBaseHelper.getDataBaseHelper().getMagazineBySpreadId(position));
                BSPreferences.getBsPreferences().setLastOpenedPageOfPagerViewer(position);
                if (fragmentOnPageChangeListener != null)
                    fragmentOnPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageView openButton = (ImageView) view.findViewById(R.id.openButton_codeubookActivity);
        openButton.setOnClickListener(this);
        ImageView closeButton = (ImageView) view.findViewById(R.id.closeButton_codeubookActivity);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {

        // The only ids handled are the two buttons registered at the end of onCreateView; with no
        // BottomMenuListner set, a click does nothing.
        switch (view.getId()) {
            case R.id.openButton_codeubookActivity:
                if (bottomMenuListner != null)
                    bottomMenuListner.openListner();
                break;
            case R.id.closeButton_codeubookActivity:
                if (bottomMenuListner != null)
                    bottomMenuListner.closeListner();
                break;
            default:
                break;
        }

    }

    @Override
    public void startActivity(String url) {
        // Opens WebActivity with the product's URL stored under the "weburl" extra.
        Intent webIntent = new Intent(getActivity(), WebActivity.class);
        webIntent.putExtra("weburl", url);
        getActivity().startActivity(webIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the pager adapter's held data whenever the fragment pauses.
        pageViewerAdapter.clearData();
    }
}
