/*
 * First-run setup screen that shows a disclaimer page, builds the task database in the background
 * the first time, and then lets the user open MainActivity. When setup is not yet recorded as
 * complete, onCreateView starts DatabaseBuilder. DatabaseBuilder runs TaskCreator off the main
 * thread and, when it finishes, marks setup complete and shows a ready panel that opens
 * MainActivity on tap. If setup is already complete, the ready panel appears at once. Toggling the
 * agree checkbox fades the disclaimer out: if setup is complete at that moment, the start of the
 * fade launches MainActivity, and otherwise the end of the fade hides the disclaimer layout.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.database.TaskCreator;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.galrolio.shufflemylife.ui.activities.MainActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class FirstDatabaseBuilderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    CircularProgressBar mProgressBar;
    RelativeLayout readyLayout;
    RelativeLayout privacy_layout;
    WebView content;
    CheckBox agree;

    public static FirstDatabaseBuilderFragment newInstance(int sectionNumber) {
        FirstDatabaseBuilderFragment fragment = new FirstDatabaseBuilderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.first_fragment_database,
                container, false);

        mProgressBar = (CircularProgressBar) rootView.findViewById(R.id.progress);
        readyLayout = (RelativeLayout) rootView.findViewById(R.id.readyLayout);
        privacy_layout = (RelativeLayout) rootView.findViewById(R.id.privacy_layout);
        content = (WebView) rootView.findViewById(R.id.content);
        agree = (CheckBox) rootView.findViewById(R.id.agree);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        content.setWebViewClient(new WebViewClient());
        content.setWebChromeClient(new WebChromeClient());
        content.loadUrl("file:///android_res/raw/disclaimer.html");

        // The listener does not check b, so both tick and untick start the fade.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                YoYo.with(Techniques.FadeOut)
                        .duration(300)
                        .withListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                                // Checked when the fade starts: with setup already done, the user
                                // goes straight to MainActivity and this activity finishes.
                                if (BaseSettingsManager.setupHasCompletedSetup()) {
                                    Intent myIntent = new Intent(FirstDatabaseBuilderFragment.this.getActivity(), MainActivity.class);
                                    FirstDatabaseBuilderFragment.this.startActivity(myIntent);
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                // GONE also stops the faded layout from taking space or receiving
                                // touches.
                                if (!BaseSettingsManager.setupHasCompletedSetup()) {
                                    privacy_layout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                            }
                        }).playOn(privacy_layout);
            }
        });

        // The database is built only during first setup; after that the ready panel is shown at
        // once.
        if (!BaseSettingsManager.setupHasCompletedSetup()) {
            DatabaseBuilder create = new DatabaseBuilder(FirstDatabaseBuilderFragment.this.getActivity());
            create.execute();
        } else {
            readyLayout.setVisibility(View.VISIBLE);
            readyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(FirstDatabaseBuilderFragment.this.getActivity(), MainActivity.class);
                    FirstDatabaseBuilderFragment.this.startActivity(myIntent);
                    getActivity().finish();
                }
            });
        }

        return rootView;
    }

    public class DatabaseBuilder extends AsyncTask<Void, Void, String> {

        /**
         * The Context argument is unused; the task reaches the activity through the outer fragment
         * instance.
         */
        public DatabaseBuilder(Context c) {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Looper.prepare throws if this pool thread already has a Looper, which would end the
            // task before the build.
            Looper.prepare();
            // getActivity is read on the background thread, so the fragment must still be attached
            // when the task runs.
            TaskCreator.setContext(FirstDatabaseBuilderFragment.this.getActivity());
            // Passes false, where SplashActivity's builds pass true.
            TaskCreator.buildDatabase(false);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Setup is marked complete only after the build returns, on the main thread; if the
            // process ends before this point, the next start builds again.
            BaseSettingsManager.setCompletedSetup(true);
            readyLayout.setVisibility(View.VISIBLE);
            readyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent = new Intent(FirstDatabaseBuilderFragment.this.getActivity(), MainActivity.class);
                    FirstDatabaseBuilderFragment.this.startActivity(myIntent);
                    getActivity().finish();
                }
            });
        }
    }
}
