/*
 * Reads a physical stamp through a SnowShoeView set up with the application key and secret from
 * the app configuration, and submits the serial of a recognized stamp as the answer to a stamp
 * challenge question. The view first calls onStampRequestMade, which opens a progress dialog, and
 * then onStampResult, which dismisses it, so the pd field links the two calls. Once the answer is
 * checked, the result is shown as a centered toast and the host activity is closed.
 */
package com.melmebex.clientChallenge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mattluedke.snowshoelib.OnStampListener;
import com.mattluedke.snowshoelib.SnowShoeStamp;
import com.mattluedke.snowshoelib.SnowShoeView;
import com.mattluedke.snowshoelib.StampResult;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

public class StampFragment extends Fragment implements OnStampListener{
    
    /**
     * root View used to load layout
     */
    public View mRootView;
  
    /**
     * Created in onStampRequestMade and dismissed in onStampResult, either after submission
     * completes or at once when no stamp was read.
     */
    public ProgressDialog pd;
    
    /**
     * Kept from onCreateView so onStampResult can read the question id.
     */
    public Bundle bundle;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.stamp_fragment, container, false);
        SnowShoeView mySnowShoeView= (SnowShoeView)mRootView.findViewById(R.id.snowshoeview);
        mySnowShoeView.setAppKeyAndSecret(TBConfiguration.getInstence(getActivity()).getAppConfig().getApplicationKey().getValue(), TBConfiguration.getInstence(getActivity()).getAppConfig().getAppSecretKey().getValue());
        // Routes the view's stamp events to the two callbacks below.
        mySnowShoeView.setOnStampListener(this);   
        bundle = this.getArguments();
        return mRootView;   
    }
 
    @Override
    public void onStampRequestMade()
    {
        Log.d("Stamp result", "request made");
        pd = ProgressDialog.show(getActivity(), null, "Please wait...");
    }
 
    @Override
    public void onStampResult(StampResult stampResult)
    {
        SnowShoeStamp stamp = stampResult.stamp;
        if (stamp != null){
            // a stamp was recognized, so submit its serial as the answer
            Log.d("Stamp result", stamp.serial.toString());
            // Bundle.getInt returns 0 when the key is absent, so a missing id is sent as "0".
            String questionId = String.valueOf(bundle.getInt("question_id"));
                 
            // The task posts the answer and reports a ChallengeAnswerStatus to onComplete, where
            // the toast, preference, dialog and activity are handled in that order.
            new SubmitAnswerTask(getActivity(), ChallengeQuestion.ChallengeType.Stamp, new ServiceInterface<ChallengeListAdapter.ChallengeAnswerStatus>()
                                {

                                    @Override
                                    public void onComplete(ChallengeListAdapter.ChallengeAnswerStatus result)

                                    {
                                        String message = "";
                                        int piconId = 0;
                                        
                                    
                                        // Right and Wrong each pick a message and an icon; Error
                                        // picks only the generic message and leaves piconId at 0.
                                        switch (result)
                                        {
                                            case Right:
                                                message = getActivity().getString(R.string.challenge_correct_answer_msg);
                                                piconId = R.drawable.correct_sign_icn;
                                                break;

                                            case Wrong:
                                                message = getActivity().getString(R.string.challenge_wrong_answer_msg);
                                                piconId = R.drawable.remove_icon;
                                                break;
                                            
                                            case Error:
                                                message = getActivity().getString(R.string.error_msg);
                                                break;
                                        }

                                        TBToast toast = TBToast.makeCenterToast(getActivity(), message, piconId);
                                        toast.show();
                                        // Stores refresh_page as true before closing, whatever the
                                        // result was.
                                        TBUtils.addPreferences("refresh_page", true, getActivity());
                                        pd.dismiss();
                                        // Finishing the host activity returns the user to the
                                        // previous screen.
                                        getActivity().finish();
                                    }
                                }).execute(questionId, "", stampResult.stamp.serial.toString(), "");
            
        }else{
            // no stamp was recognized, so show the error if there is one
            pd.dismiss();
            // Without a stamp, the progress dialog is closed and an error dialog is shown only
            // when the result carries an error.
            if(stampResult.error != null){
                TBDialog.show(getActivity(), stampResult.error.message);
            }
        }
    } 
}
