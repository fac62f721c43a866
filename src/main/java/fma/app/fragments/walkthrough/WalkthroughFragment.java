/*
 * Displays one walkthrough step: a text and an image taken from a WalkthroughModel. newInstance
 * packs the model and an int into the arguments Bundle, onCreate reads the model back out, and
 * initViews binds it to the views. initViews relies on onCreate having already set
 * walkthroughModel.
 */
package fma.app.fragments.walkthrough;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import fma.app.R;
import fma.app.fragments.BaseFragment;
import fma.app.models.WalkthroughModel;
import fma.app.util.extensions.ImageLoadingKt;

public class WalkthroughFragment extends BaseFragment {
    private WalkthroughModel walkthroughModel;
    private TextView stepTextView;
    private AppCompatImageView stepImageView;

    public WalkthroughFragment() {
    }

    /**
     * Both values travel in the arguments Bundle, which the fragment gets back when it is
     * recreated, so they are read in onCreate instead of being set on fields here.
     */
    public static WalkthroughFragment newInstance(WalkthroughModel param1, int param2) {
        WalkthroughFragment fragment = new WalkthroughFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", param1);
        args.putInt("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_walkthrough;
    }

    @Override
    protected void initViews() {
        stepTextView = getRootView().findViewById(R.id.tv_step);
        stepImageView = getRootView().findViewById(R.id.iv_step);

        // Precondition: the fragment was built through newInstance, so walkthroughModel is not
        // null.
        stepTextView.setText(walkthroughModel.text);
        ImageLoadingKt.loadImageSimple(this, walkthroughModel.url, stepImageView, R.color.color_background, false);
        // Lets step text that is taller than the TextView scroll inside it.
        stepTextView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            walkthroughModel = (WalkthroughModel) getArguments().getSerializable("param1");
            getArguments().getInt("param2");
        }
    }
}
