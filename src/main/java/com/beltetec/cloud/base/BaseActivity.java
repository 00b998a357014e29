package com.beltetec.cloud.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.beltetec.cloud.R;
import com.beltetec.cloud.component.LoadingDialog;

/**
 * Base of the app's screens: a {@link #loading} dialog that exists once onCreate ran, and the
 * {@link #initStatusBarStyle()} hook. Each subclass sets its own content view.
 * <p>
 * Pages: activity_main holds a NavHostFragment (R.id.container_frame_layout) whose graph
 * (R.navigation.mobile_navigation) names one destination per page class. {@link #switchPage}
 * navigates to the destination of the given class, clearing the back stack, so the shown page is
 * the only child of the NavHostFragment; MainActivity.getFragment finds it there.
 */
public class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loading;

    /**
     * The layout of this screen; subclasses inflate their own binding, so the base does not
     * inflate it.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the loading dialog is made, so an override must not use loading.
        initStatusBarStyle();
        loading = new LoadingDialog.Builder(this).create();
    }

    /**
     * Sets the status bar for this screen; the theme's is kept unless a subclass overrides this.
     */
    protected void initStatusBarStyle() {
    }

    /**
     * Shows the page of the given class in the NavHostFragment of activity_main; nothing happens
     * when it is already shown.
     */
    public void switchPage(Class<? extends Fragment> clazz) {
        // Only valid on screens whose layout holds the NavHostFragment at container_frame_layout.
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.container_frame_layout);
        NavController navController = host.getNavController();
        NavDestination current = navController.getCurrentDestination();
        // Looks only at the graph's direct destinations; a class with no fragment destination
        // there leaves the page as it is.
        for (NavDestination destination : navController.getGraph()) {
            if (destination instanceof FragmentNavigator.Destination
                    && ((FragmentNavigator.Destination) destination).getClassName().equals(clazz.getName())) {
                if (current == null || current.getId() != destination.getId()) {
                    // Popping up to the graph itself, inclusive, empties the back stack, so the
                    // new page is left with nothing beneath it.
                    navController.navigate(destination.getId(), null, new NavOptions.Builder()
                            .setPopUpTo(navController.getGraph().getId(), true).build());
                }
                return;
            }
        }
    }
}
