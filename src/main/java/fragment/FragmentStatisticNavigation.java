/*
 * A fragment that only inflates the statistic navigation layout, with no state or listeners.
 * Inflating with attachToRoot false leaves adding the view to the container to the fragment
 * manager.
 */
package fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.garbelio.meinezeit.R;

public class FragmentStatisticNavigation extends Fragment
{
    public FragmentStatisticNavigation()
    {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_statistic_navigation, container, false);
    }
}
