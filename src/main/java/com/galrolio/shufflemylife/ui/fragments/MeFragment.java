/*
 * Shows the player's stored score and links to the Google Play Games achievements and leaderboard
 * screens, which MainActivity opens. When the player skipped Play Games or the activity reports no
 * connection, onCreateView shows a sign-in panel and disables and greys out both buttons. While
 * the fragment is resumed it is registered on the default EventBus, and a "signedIn" string event
 * restores the buttons and hides the panel. The score is reread from BaseSettingsManager on
 * create, resume and pause, so the text keeps up with changes made elsewhere.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.galrolio.shufflemylife.ui.activities.MainActivity;
import com.google.android.gms.common.SignInButton;

import de.greenrobot.event.EventBus;

public class MeFragment extends Fragment {



    /**
     * Copy of the last score shown; it is reread from BaseSettingsManager rather than changed
     * here.
     */
    public int playerScore = 0;
    public int playerLevel = 1;


    public TextView player_score;
    public TextView player_level;
    public TextView player_next_level_tip;
    public RelativeLayout achievements_button;
    public RelativeLayout leaderboard_button;
    public RelativeLayout disconnected_layout;
    public SignInButton sign_in;
    public ProgressBar progress;

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static MeFragment newInstance(int sectionNumber) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    public MeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);

        // Tells listeners on the default bus to hide the share control while this screen is shown.
        EventBus.getDefault().post("hideShare");

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        disconnected_layout = (RelativeLayout)rootView.findViewById(R.id.disconnected_layout);
        sign_in = (SignInButton)rootView.findViewById(R.id.sign_in_button);
        player_score = (TextView)rootView.findViewById(R.id.score);
        achievements_button = (RelativeLayout)rootView.findViewById(R.id.achievementsButton);
        // The host activity must be MainActivity; the casts in these listeners fail with a
        // ClassCastException otherwise.
        achievements_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).showAchievements();
            }
        });
        leaderboard_button = (RelativeLayout)rootView.findViewById(R.id.leaderboard_button);
        leaderboard_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).showHighScoreLeaderboard();
            }
        });



        playerScore = BaseSettingsManager.getPlayerScore();

        player_score.setText(""+playerScore);

        // Either condition leaves the Play Games buttons unusable until a "signedIn" event
        // arrives.
        if(BaseSettingsManager.getSkipGooglePlayGames() || !((MainActivity)getActivity()).isGooglePlayConnected()){

            disconnected_layout.setVisibility(View.VISIBLE);
            sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)getActivity()).signInToGooglePlayGames();
                }
            });

            // setClickable(false) stops clicks, and the grey background marks the buttons as off.
            achievements_button.setClickable(false);
            achievements_button.setBackgroundColor(getResources().getColor(R.color.grey));

            leaderboard_button.setClickable(false);
            leaderboard_button.setBackgroundColor(getResources().getColor(R.color.grey));

        }



        return rootView;
    }

    public void onResume(){
        super.onResume();
        // Registration lasts until onPause, so onEvent only runs while the fragment is resumed.
        EventBus.getDefault().register(this);

        playerScore = BaseSettingsManager.getPlayerScore();

        player_score.setText(""+playerScore);
    }

    public void onPause(){
        super.onPause();
        EventBus.getDefault().unregister(this);

        playerScore = BaseSettingsManager.getPlayerScore();

        player_score.setText(""+playerScore);
    }


    /**
     * EventBus calls this for each String posted on the default bus while the fragment is
     * registered; strings other than "signedIn" are ignored.
     */
    public void onEvent(String Event){
        switch (Event){
            case "signedIn":

            // Undoes the disconnected state set in onCreateView and gives each button its own
            // color.
            achievements_button.setClickable(true);
            achievements_button.setBackgroundColor(getResources().getColor(R.color.shuffle_green));

            leaderboard_button.setClickable(true);
            leaderboard_button.setBackgroundColor(getResources().getColor(R.color.shuffle_social));

            disconnected_layout.setVisibility(View.GONE);

            break;


        }

    }

}
