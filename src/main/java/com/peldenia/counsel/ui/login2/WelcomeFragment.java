/*
 * One guide page: it shows the image at its index in the passed drawable array and, on the final
 * page only, turns an image tap into a call on the hosting activity's OnClickListener. newInstance
 * stores the index and array in the arguments bundle, onCreate reads them back, and onCreateView
 * binds the views. The host is captured in onAttach and released in onDetach, while the remaining
 * lifecycle overrides forward visibility changes to the GrowingIO agent.
 */
package com.peldenia.counsel.ui.login2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;

@Instrumented
public class WelcomeFragment extends Fragment {
    /**
     * Bundle keys for the page index and the image array.
     */
    private static final String ARG_POSITION = "param1";
    private static final String ARG_IMAGE_RES = "param2";

    private int position;
    private int []imageRes;

    /**
     * The host activity, set in onAttach and null after onDetach.
     */
    private OnClickListener mListener;
    private ImageView imageView;
    private Button button;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position Parameter 1.
     * @param imageRes Parameter 2.
     * @return A new instance of fragment WelcomeFragment.
     */
    public static WelcomeFragment newInstance(int position, int[] imageRes) {
        WelcomeFragment fragment = new WelcomeFragment();
        // The values go into the arguments rather than into fields, so the framework can hand them
        // back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putIntArray(ARG_IMAGE_RES, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance; without arguments, imageRes stays null
        // and initView cannot index it.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            imageRes = getArguments().getIntArray(ARG_IMAGE_RES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.welcome_background);
        button = (Button) view.findViewById(R.id.welcome_jump);
        // position must be a valid index into imageRes, for example 0 to 2 for three images.
        imageView.setImageResource(imageRes[position]);

        // Only the last page forwards taps, that is, where position + 1 equals the array length
        // (position 2 for three images).
        if(imageRes.length == position+1){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // mListener is the host captured in onAttach; it is cleared again in onDetach.
                    mListener.onClick(v);
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement this fragment's OnClickListener throws at
        // once.
        if (activity instanceof OnClickListener) {
            mListener = (OnClickListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callback the host implements to leave the guide when the final image is tapped.
     */
    public interface OnClickListener {
        @Instrumented
        void onClick(View v);
    }

}
