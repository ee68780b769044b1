/*
 * Settings screen where the user ticks which of nine task categories are enabled. The enabled set
 * is kept as one string of category names with no separator. It is read from BaseSettingsManager
 * in onCreateView, edited in memory by a listener on each checkbox, and written back only in
 * onPause. Ticking a box appends its name if the string does not already contain it, and unticking
 * removes every occurrence of that name. The enable-all and disable-all buttons only change
 * checkbox states, and the per-box listeners then update the string. On creation the fragment also
 * posts "hideShare" on the EventBus and, from Lollipop on, sets the status bar to black.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;

import de.greenrobot.event.EventBus;

public class CategoriesFragment extends Fragment {

    /**
     * Key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Working copy of the enabled categories, such as "fitnessnaturesocial"; membership is tested
     * with contains, so the order of names does not matter.
     */
    String enabledCats;
    CheckBox creative;
    CheckBox fitness;
    CheckBox knowledge;
    CheckBox media;
    CheckBox nature;
    CheckBox offbeat;
    CheckBox productive;
    CheckBox social;
    CheckBox urban;

    Button enable_all;
    Button disable_all;

    /**
     * Scratch builder; each tick case replaces it with a new one, so no text carries over between
     * clicks.
     */
    StringBuilder sb;

    /**
     * NewApi is suppressed because setStatusBarColor is reached only behind the Lollipop check
     * below.
     */
    @SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        final View rootView = inflater.inflate(R.layout.fragment_categories,
                container, false);

        // Posted as a plain String, so any subscriber to String events on the default bus receives
        // it.
        EventBus.getDefault().post("hideShare");

        // Only from API 21, where Window.setStatusBarColor exists; older devices keep their own
        // status bar colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        creative = (CheckBox) rootView.findViewById(R.id.creative);
        fitness = (CheckBox) rootView.findViewById(R.id.fitness);
        knowledge = (CheckBox) rootView.findViewById(R.id.knowledge);
        media = (CheckBox) rootView.findViewById(R.id.media);
        nature = (CheckBox) rootView.findViewById(R.id.nature);
        offbeat = (CheckBox) rootView.findViewById(R.id.offbeat);
        productive = (CheckBox) rootView.findViewById(R.id.productive);
        social = (CheckBox) rootView.findViewById(R.id.social);
        urban = (CheckBox) rootView.findViewById(R.id.urban);

        enable_all = (Button) rootView.findViewById(R.id.enable);
        disable_all = (Button) rootView.findViewById(R.id.disable);

        // Shared by the two bulk buttons; it is final so the anonymous listeners can capture it.
        final CheckBox[] allCheckboxes = {creative, fitness, knowledge, media, nature,
        offbeat, productive, social, urban};

        enabledCats = BaseSettingsManager.getEnabledCategories();
        sb = new StringBuilder();

        // Boxes are ticked before their listeners are attached, so restoring the saved state does
        // not edit enabledCats again.
        if (enabledCats.contains("creative")) {
            creative.setChecked(true);
        }

        if (enabledCats.contains("fitness")) {
            fitness.setChecked(true);
        }

        if (enabledCats.contains("knowledge")) {
            knowledge.setChecked(true);
        }

        if (enabledCats.contains("media")) {
            media.setChecked(true);
        }

        if (enabledCats.contains("nature")) {
            nature.setChecked(true);
        }

        if (enabledCats.contains("offbeat")) {
            offbeat.setChecked(true);
        }

        if (enabledCats.contains("productive")) {
            productive.setChecked(true);
        }

        if (enabledCats.contains("social")) {
            social.setChecked(true);
        }

        if (enabledCats.contains("urban")) {
            urban.setChecked(true);
        }

        // setChecked notifies a box's listener only when its state changes. So each name is added
        // or removed once, and boxes already in the target state are left alone.
        enable_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < allCheckboxes.length; i++) {
                    allCheckboxes[i].setChecked(true);
                }
            }
        });

        disable_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < allCheckboxes.length; i++) {
                    allCheckboxes[i].setChecked(false);
                }
            }
        });

        // All nine boxes follow this pattern, where b is the new checked state. On tick the name
        // is appended only if it is missing, so "fitness" plus creative gives "fitnesscreative".
        // On untick, replace strips every copy, so "fitnesscreative" becomes "fitness".
        creative.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("creative")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("creative");
                        enabledCats = sb.toString();
                    }
                } else {
                    // replace removes every occurrence, so a name that appears twice disappears
                    // completely.
                    enabledCats = enabledCats.replace("creative", "");
                }
            }
        });

        fitness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("fitness")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("fitness");
                        enabledCats = sb.toString();
                    }
                } else {
                    // Names are removed as substrings and their neighbours close up:
                    // "mediafitnessurban" becomes "mediaurban".
                    enabledCats = enabledCats.replace("fitness", "");
                }
            }
        });

        knowledge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("knowledge")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("knowledge");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("knowledge", "");
                }
            }
        });

        media.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("media")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("media");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("media", "");
                }
            }
        });

        nature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("nature")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("nature");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("nature", "");
                }
            }
        });

        offbeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("offbeat")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("offbeat");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("offbeat", "");
                }
            }
        });

        productive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("productive")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("productive");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("productive", "");
                }
            }
        });

        social.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("social")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("social");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("social", "");
                }
            }
        });

        urban.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (!enabledCats.contains("urban")) {
                        sb = new StringBuilder();
                        sb.append(enabledCats);
                        sb.append("urban");
                        enabledCats = sb.toString();
                    }
                } else {
                    enabledCats = enabledCats.replace("urban", "");
                }
            }
        });

		return rootView;
	}

	/**
	 * Public no-argument constructor that the framework uses when it recreates the fragment;
	 * callers create instances through newInstance.
	 */
	public CategoriesFragment() {
	}

	/**
	 * Stores the section number under ARG_SECTION_NUMBER in the arguments bundle; nothing in this
	 * class reads it back.
	 */
	public static CategoriesFragment newInstance(int sectionNumber) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

	/**
	 * This is the only place the edited string reaches BaseSettingsManager, so changes are stored
	 * each time the fragment pauses. The string is logged at error level first.
	 */
	@Override
	public void onPause() {
        Log.e("enabledCats", enabledCats);
        BaseSettingsManager.setEnabledCategories(enabledCats);
		super.onPause();
	}

}
