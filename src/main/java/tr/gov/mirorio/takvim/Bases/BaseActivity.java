/*
 * Base for the app's screens: onCreate runs initWindow, sets the layout from getLayoutId, then
 * calls initView and then initData, so subclasses can use their views in initData. The screen
 * records itself as AppDelegate's current activity on create and on resume, and wraps its context
 * for ViewPump. An isDead flag set in onStop and onDestroy feeds isSavedInstanceSafe. A single,
 * lazily built ErrorView is attached either to a RelativeLayout with id activityContainer or to a
 * caller-given layout.
 */
package tr.gov.mirorio.takvim.Bases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import tr.gov.mirorio.takvim.Activities.MainActivity;
import tr.gov.mirorio.takvim.CustomControls.ErrorView;
import tr.gov.mirorio.takvim.Managers.AppDelegate;
import tr.gov.mirorio.takvim.R;

public abstract class BaseActivity extends AppCompatActivity {

    private ErrorView errorView;
    private RelativeLayout activityContainer;
    /**
     * True from onStop or onDestroy until the next onResume.
     */
    private boolean isDead;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Hook that runs before setContentView; empty by default.
     */
    protected void initWindow() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(getLayoutId());
        initView();
        initData();
        AppDelegate.getAppDelegate().currentActivity = this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for every subclass.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        isDead = false;
        super.onResume();
        AppDelegate.getAppDelegate().currentActivity = this;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        isDead = true;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        isDead = true;
        super.onStop();
    }

    /**
     * False while finishing or after a stop: called after onStop it returns false until the screen
     * resumes.
     */
    public boolean isSavedInstanceSafe() {
        if (isDead || isFinishing())
            return false;
        else
            return true;
    }

    public void showBackButton() {
        // Requires a support action bar from the theme or layout; a null one would throw here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void navigateToMain() {
        startActivity(new Intent(BaseActivity.this, MainActivity.class));
        finish();
    }

    public void showErrorView(ErrorView.OnTryAgainListener listener) {
        // Detaching first leaves the view without a parent, so createErrorView attaches it again.
        hideErrorView();

        createErrorView();
        if (errorView != null) {
            errorView.setListener(listener);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void createErrorView() {
        createErrorViewInLayout(0);
    }

    /**
     * With layoutId 0 the view goes into activityContainer; if that is absent, the view is built
     * but not attached. A nonzero id must name an existing ViewGroup. A view that already has a
     * parent is left where it is.
     */
    public void createErrorViewInLayout(int layoutId) {
        if (errorView == null) {
            errorView = new ErrorView(this);
            errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (errorView != null && errorView.getParent() == null) {
            checkContainerLayout();

            //Build with main layout
            if (activityContainer != null && layoutId == 0) {
                activityContainer.addView(errorView);
            }

            //Build without main layout
            else if (layoutId != 0) {
                ViewGroup v = findViewById(layoutId);
                v.addView(errorView);
            }

        }
    }

    /**
     * The container is cached only when it is a RelativeLayout; otherwise the lookup repeats on
     * each call.
     */
    public void checkContainerLayout() {
        if (activityContainer == null) {
            View view = findViewById(R.id.activityContainer);
            if (view instanceof RelativeLayout) {
                activityContainer = findViewById(R.id.activityContainer);
            }
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            // The ErrorView instance is kept after removal so the next showErrorView reuses it.
            errorView.removeFromParent();
        }
    }
}
