/*
 * Lets the player say how many friends, relatives and a partner are playing along, keeps those
 * counts in BaseSettingsManager and switches multiplayer on or off to match. onCreateView reads
 * the stored counts and the multiplayer flag, wires the plus, minus and clear buttons, and calls
 * update once to draw the state. Each plus or minus click goes through onClick, which changes one
 * counter within its limit and then calls pulse; pulse animates the matching count box and calls
 * update. update redraws every label and button alpha, recomputes the head count, sets the switch
 * and writes the counts back to the settings.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;
import com.nineoldandroids.animation.Animator;

import de.greenrobot.event.EventBus;

public class MultiplayerFragment extends Fragment implements View.OnClickListener {


    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Head count including the player, so its lowest value is 1; update recomputes it from the
     * other three counters.
     */
    private int people = 1;
    /**
     * onClick caps this at 23, family at 11 and partner at 1, with 0 as the floor for all three.
     */
    private int friends = 0;
    private int family = 0;
    private int partner = 0;

    private TextView people_text;
    private TextView friend_count_text;
    private TextView family_count_text;
    private TextView partner_count_text;

    private TextView total_player_value;

    private RelativeLayout add_friend;
    private RelativeLayout add_family;
    private RelativeLayout add_partner;
    private RelativeLayout remove_friend;
    private RelativeLayout remove_family;
    private RelativeLayout remove_partner;
    private RelativeLayout reset;

    private RelativeLayout friend_count;
    private RelativeLayout family_count;
    private RelativeLayout partner_count;

    private Switch toggle_multiplayer;

    public static MultiplayerFragment newInstance(int sectionNumber) {
        MultiplayerFragment fragment = new MultiplayerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multiplayer, container, false);


        add_friend = (RelativeLayout)rootView.findViewById(R.id.add_friend);
        add_family = (RelativeLayout)rootView.findViewById(R.id.add_family);
        add_partner = (RelativeLayout)rootView.findViewById(R.id.add_partner);
        friend_count = (RelativeLayout)rootView.findViewById(R.id.friends_count);
        family_count = (RelativeLayout)rootView.findViewById(R.id.family_count);
        partner_count = (RelativeLayout)rootView.findViewById(R.id.partner_count);
        remove_friend = (RelativeLayout)rootView.findViewById(R.id.remove_friend);
        remove_family = (RelativeLayout)rootView.findViewById(R.id.remove_family);
        remove_partner = (RelativeLayout)rootView.findViewById(R.id.remove_partner);
        reset = (RelativeLayout)rootView.findViewById(R.id.clear_people);

        friend_count_text = (TextView)rootView.findViewById(R.id.friend_text);
        family_count_text = (TextView)rootView.findViewById(R.id.family_text);
        partner_count_text = (TextView)rootView.findViewById(R.id.partner_Text);
        total_player_value = (TextView)rootView.findViewById(R.id.total_player_value);
        people_text = (TextView)rootView.findViewById(R.id.people_text);

        // Placeholder texts; update overwrites them with the loaded counts before the view is
        // returned.
        friend_count_text.setText("No Friends");
        family_count_text.setText("No Relatives");
        partner_count_text.setText("No Partner");

        toggle_multiplayer = (Switch)rootView.findViewById(R.id.toggle_multiplayer);
        // The stored flag is applied before the listener is attached, so loading it does not write
        // it back.
        toggle_multiplayer.setChecked(BaseSettingsManager.getMultiplayerEnabled());
        // Fires both for user taps and when update calls setChecked, so update's automatic
        // switching is also saved as the multiplayer setting.
        toggle_multiplayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    BaseSettingsManager.setMultiplayerEnabled(true);
                }else{
                    BaseSettingsManager.setMultiplayerEnabled(false);
                }
            }
        });


        add_friend.setOnClickListener(this);
        add_family.setOnClickListener(this);
        add_partner.setOnClickListener(this);
        remove_friend.setOnClickListener(this);
        remove_family.setOnClickListener(this);
        remove_partner.setOnClickListener(this);

        // Clears all counts at once; update then stores the zeros and turns multiplayer off, since
        // only the player remains.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friends = 0;
                family = 0;
                partner = 0;
                people = 1;
                update();
            }
        });

        EventBus.getDefault().post("hideShare");

        friends = BaseSettingsManager.getFriendTotal();
        family = BaseSettingsManager.getFamilyTotal();
        // The partner is stored as a flag, so here it becomes a count of 0 or 1, and update turns
        // it back into a flag.
        if(BaseSettingsManager.getHasPartner()){
           partner = 1;
        }else{
            partner = 0;
        }


        EventBus.getDefault().post("hideShare");

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }


        // Draws the loaded counts and may flip the switch; for example, stored totals of 2 friends
        // and no others give 3 people and turn multiplayer on.
        update();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // A click at a limit, such as add_friend with 23 friends, changes nothing and skips both
        // pulse and update.
        switch (view.getId()){
            case R.id.add_friend:

                if(!(friends >= 23)){
                    friends++;
                    pulse("friend");
                }

                break;
            case R.id.add_family:

                if(!(family >= 11)){
                    family++;
                    pulse("family");
                }

                break;
            case R.id.add_partner:

                if(!(partner >= 1)){
                    partner++;
                    pulse("partner");
                }

                break;

            case R.id.remove_friend:

                if(!(friends <= 0)){
                    friends--;
                    pulse("friend");
                }

                break;

            case R.id.remove_family:

                if(!(family <= 0)){
                    family--;
                    pulse("family");
                }

                break;

            case R.id.remove_partner:

                if(!(partner <= 0)){
                    partner--;
                    pulse("partner");
                }

                break;

        }
    }

    private void update(){

        //we'll update all the views.

        if(friends == 1){
            friend_count_text.setText(friends+" Friend");
            remove_friend.setAlpha(0.8f);
            add_friend.setAlpha(0.8f);
            friend_count.setAlpha(1);
        }else if (friends == 0){
            friend_count_text.setText("No Friends");
            remove_friend.setAlpha(0.4f);
            add_friend.setAlpha(0.8f);
            friend_count.setAlpha(0.4f);
        }else if (friends == 23){
            friend_count_text.setText(friends+" Friends");
            add_friend.setAlpha(0.4f);
            remove_friend.setAlpha(0.8f);
            friend_count.setAlpha(1);
        }else{
            friend_count_text.setText(friends+" Friends");
            add_friend.setAlpha(0.8f);
            remove_friend.setAlpha(0.8f);
            friend_count.setAlpha(1);
        }

        if(family == 1){
            family_count_text.setText(family+" Relative");
            add_family.setAlpha(0.8f);
            remove_family.setAlpha(0.8f);
            family_count.setAlpha(1);
        }else if (family == 0){
            family_count_text.setText("No Relatives");
            add_family.setAlpha(0.8f);
            remove_family.setAlpha(0.4f);
            family_count.setAlpha(0.4f);
        }else if (family == 11){
            family_count_text.setText(family+" Relatives");
            add_family.setAlpha(0.4f);
            remove_family.setAlpha(0.8f);
            family_count.setAlpha(1f);
        }else{
            family_count_text.setText(family+" Relatives");
            add_family.setAlpha(0.8f);
            remove_family.setAlpha(0.8f);
            family_count.setAlpha(1);
        }

        // Only 0 and 1 are handled, matching the partner limit in onClick.
        if(partner == 1){
            partner_count_text.setText("Your Partner");
            add_partner.setAlpha(0.4f);
            remove_partner.setAlpha(0.8f);
            partner_count.setAlpha(1);
        }else if(partner == 0){
            partner_count_text.setText("No Partner");
            add_partner.setAlpha(0.8f);
            remove_partner.setAlpha(0.4f);
            partner_count.setAlpha(0.4f);
        }

        // Example: 2 friends, 1 relative and a partner give 2 + 1 + 1 + 1 = 5; with all counters
        // at their caps the total is 23 + 1 + 11 + 1 = 36.
        people = friends+1+family+partner;

        if(people == 1){
            people_text.setText("Person (Just you!)");
        }else{
            people_text.setText("People");
        }

        total_player_value.setText(""+people);

        // The switch follows the head count: above 1 it is turned on and at 1 it is turned off, so
        // a manual toggle is overridden at the next update, and each change is saved through the
        // switch listener.
        if(people > 1){

                if(!toggle_multiplayer.isChecked()){
                    toggle_multiplayer.setChecked(true);
                }
            
        }else{
            if(toggle_multiplayer.isChecked()){
                toggle_multiplayer.setChecked(false);
            }
        }

        // Saved on every update, so after each change the stored totals match the ones drawn on
        // screen.
        BaseSettingsManager.setFriendTotal(friends);
        BaseSettingsManager.setFamilyTotal(family);
        if(partner == 1){
            BaseSettingsManager.setHasPartner(true);
        }else{
            BaseSettingsManager.setHasPartner(false);
        }

    }

    /**
     * Maps "friend", "family" or "partner" to its count box, plays a 100 ms pulse on it and then
     * redraws through update; the animation listener's callbacks do nothing.
     */
    public void pulse(String which){

        RelativeLayout toPlayOn = null;

        if(which.equals("friend")){
            toPlayOn = friend_count;
        }else if (which.equals("family")){
            toPlayOn = family_count;
        }else if (which.equals("partner")){
            toPlayOn = partner_count;
        }

        YoYo.with(Techniques.Pulse)
                .duration(100)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(toPlayOn);


        // Called directly rather than from onAnimationEnd, so the new count shows without waiting
        // for the animation to finish.
        update();

    }

}
