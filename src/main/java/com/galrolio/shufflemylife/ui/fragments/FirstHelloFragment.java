/*
 * Shows one page of an introductory sequence, choosing its layout and picture from the section
 * number stored in the fragment's arguments. newInstance writes the number into the arguments
 * bundle and onCreateView reads it back, so the fragment must be built through newInstance for
 * that lookup to find a bundle.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrolio.shufflemylife.R;

public class FirstHelloFragment extends Fragment{
    /**
     * Bundle key used by newInstance when writing the section number and by onCreateView when
     * reading it.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    int section_number;
    ImageView image;


    /**
     * The number goes into the arguments rather than a field because Android keeps a fragment's
     * arguments when it recreates the fragment.
     */
    public static FirstHelloFragment newInstance(int sectionNumber) {
        FirstHelloFragment fragment = new FirstHelloFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Sections 0 to 4 each have their own layout; any other value falls through to the final
        // branch.
        section_number = getArguments().getInt(ARG_SECTION_NUMBER);


        View rootView;

        if(section_number == 0){


            // Section 0 loads no image through Glide, so the ImageView shows whatever its layout
            // gives it.
            rootView = inflater.inflate(R.layout.first_fragment_hello, container, false);

            image = (ImageView) rootView.findViewById(R.id.image);

        }else if(section_number == 1){

            rootView = inflater.inflate(R.layout.first_fragment_what, container, false);

            image = (ImageView) rootView.findViewById(R.id.image);

            Glide.with(this).load(R.drawable.first_1_small).into(image);

        }else if(section_number == 2){

            rootView = inflater.inflate(R.layout.first_fragment_how_1, container, false);

            image = (ImageView) rootView.findViewById(R.id.image);

            Glide.with(this).load(R.drawable.how_part_1_framed_small).into(image);

        }else if(section_number == 3){

            rootView = inflater.inflate(R.layout.first_fragment_how_2, container, false);

            image = (ImageView) rootView.findViewById(R.id.image);

            Glide.with(this).load(R.drawable.how_2_framed_small).into(image);

        }else if(section_number == 4){

            rootView = inflater.inflate(R.layout.first_fragment_how_3, container, false);

            image = (ImageView) rootView.findViewById(R.id.image);

            Glide.with(this).load(R.drawable.how_3_framed_small).into(image);

        }else{

            // Any other number, such as 5 or -1, reuses the second how layout with the first
            // picture.
            rootView = inflater.inflate(R.layout.first_fragment_how_2, container, false);

            image = (ImageView) rootView.findViewById(R.id.image);

            Glide.with(this).load(R.drawable.first_1_small).into(image);

        }



        return rootView;
    }
}
