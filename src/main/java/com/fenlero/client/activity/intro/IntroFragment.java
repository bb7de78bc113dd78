/*
 * Shows one intro page, an image and a description, chosen by the page number passed in the
 * arguments Bundle. newInstance stores that number, and onCreate reads it back and rejects a
 * fragment created without it. onCreateView then picks the drawable and text for that page.
 */
package com.fenlero.client.activity.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlero.client.R;

public class IntroFragment extends Fragment {

    private static final String PAGE = "page";
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments made with the plain constructor instead of newInstance lack the key, so they
        // fail here at creation rather than showing a wrong page.
        if (!getArguments().containsKey(PAGE)) {
            throw new RuntimeException("Fragment must contain a \"" + PAGE + "\" argument!");
        }
        page = getArguments().getInt(PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fargment_intro_message, container, false);
        rootView.setTag(page);

        ImageView itemImageView = rootView.findViewById(R.id.ivOnBoarding);
        TextView itemTextView = rootView.findViewById(R.id.tvDesc);

        switch (page){
            // default covers page 0 and any unexpected value, so page 5 or -1 shows the first
            // image and text.
            default:
                itemImageView.setImageResource(R.drawable.vector_ic_intro_1);
                itemTextView.setText(R.string.ari_1_subtitle);
                break;

            case 1:
                itemImageView.setImageResource(R.drawable.vector_ic_intro_2);
                itemTextView.setText(R.string.ari_2_subtitle);
                break;

            case 2:
                itemImageView.setImageResource(R.drawable.vector_ic_intro_3);
                itemTextView.setText(R.string.ari_3_subtitle);
                break;
        }

        return rootView;
    }

    /**
     * Arguments survive fragment re-creation by the system, which is why the page goes into a
     * Bundle rather than a constructor parameter.
     */
    public static IntroFragment newInstance(int page){
        IntroFragment myFragment = new IntroFragment();

        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        myFragment.setArguments(args);

        return myFragment;
    }
}
