/*
 * Builds its layout in code: a 48dp tab strip above a pager that fills the remaining height. The
 * speaker list is filtered once in onCreateView, and the anonymous adapter reads it for the page
 * count, for each page's arguments and for the tab titles, so the list must stay unchanged while
 * the pager shows. Every page is a SurveyFragment that gets a copy of this fragment's arguments,
 * and speaker pages also get the speaker survey type and the speaker as JSON. The static
 * mSelectedPage carries the chosen page across view recreation and across instances.
 */
package com.melmebex.surveys;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.melmebex.BaseFragment;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.customViews.PagerSlidingTabStrip;
import com.melmebex.speaker.SpeakerDAOImpl;
import com.melmebex.speaker.SpeakerModel;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

/**
 * Rate It for one session: a pager whose first page is the session survey (the arguments'
 * EVENT_SURVEY) and then one speaker survey for each speaker of the session that has speaker
 * questions. mSelectedPage keeps the page shown; callers set it to 0 before opening a session.
 */
public class ScheduleSurveysFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance and outlives this view; it is written on each page
     * change and read once, when the pager is built.
     */
    public static int mSelectedPage = 0;
    public ViewPager mPager;
    public PagerSlidingTabStrip mTabs;
    public ArrayList<SpeakerModel> speakers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // The event id is stored as an int argument but passed to the DAOs as a string.
        String eventId = String.valueOf(args.getInt(SurveyFragment.EXTRA_EVENT_ID));
        SurveyDAOImpl surveyDAO = new SurveyDAOImpl(getActivity());
        speakers = new ArrayList<SpeakerModel>();
        // Each speaker costs one question query, and a speaker with no active speaker questions
        // gets no page.
        for (SpeakerModel speaker : new SpeakerDAOImpl(getActivity()).getEventSpeakersSurvey(eventId,
                ((TBApplication) getActivity().getApplicationContext()).getmWebsiteId())) {
            if (!surveyDAO.getSpeakerQuestions(String.valueOf(speaker.getSpeakerId())).isEmpty()) {
                speakers.add(speaker);
            }
        }
        // Tab titles from the app configuration, read again on each view creation.
        final String sessionTitle = TBConfiguration.getInstence(getActivity()).getAppConfig().getSchedule_SurveyAboutTheSession().getValue();
        final String speakerTitle = TBConfiguration.getInstence(getActivity()).getAppConfig().getSchedule_SurveyAboutTheSpeaker().getValue();

        LinearLayout rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        mTabs = new PagerSlidingTabStrip(getActivity());
        mTabs.setId(R.id.tabs);
        // 48dp converted to pixels for the screen density; at a density of 3 this is 144px.
        rootView.addView(mTabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics())));
        mPager = new ViewPager(getActivity());
        mPager.setId(R.id.pager);
        // A height of 0 with weight 1 gives the pager all the space left under the tabs.
        rootView.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // One session page plus one page per kept speaker; two speakers give three pages.
                return speakers.size() + 1;
            }

            @Override
            public Fragment getItem(int position) {
                // A copy, so the extras added for a speaker page never reach this fragment's
                // arguments or the other pages.
                Bundle pageArgs = new Bundle(args);
                if (position > 0) {
                    // Page n shows speakers[n - 1]; the session page at 0 keeps whatever survey
                    // type the arguments carry.
                    pageArgs.putSerializable(SurveyFragment.EXTRA_SURVEY_TYPE, SurveyFragment.SURVEY_TYPE.SPEAKER_SURVEY);
                    pageArgs.putString("arg_detail", new Gson().toJson(speakers.get(position - 1)));
                }
                SurveyFragment fragment = new SurveyFragment();
                fragment.setArguments(pageArgs);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return sessionTitle;
                }
                // With several speakers each tab is named after its speaker.
                if (speakers.size() == 1) {
                    // With exactly one speaker the tab uses the configured speaker title instead
                    // of a name.
                    return speakerTitle;
                }
                SpeakerModel speaker = speakers.get(position - 1);
                // The joined name is URL-decoded first and then read as HTML, so both percent
                // escapes and entities show as plain characters.
                return Html.fromHtml(Uri.decode(speaker.getSpeakerName() + " " + speaker.getSpeakerLastName()));
            }
        });
        // A page index left from a session with more speakers is ignored and the pager stays on 0;
        // for example mSelectedPage 3 with one speaker (two pages) is skipped.
        if (mSelectedPage < speakers.size() + 1) {
            mPager.setCurrentItem(mSelectedPage);
        }
        mTabs.setViewPager(mPager);
        mTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Saved so that the next creation, even of another instance, opens on this page
                // unless a caller resets it.
                mSelectedPage = position;
            }
        });
        // Without kept speakers only the session page exists, so the tab strip is hidden.
        if (speakers.isEmpty()) {
            mTabs.setVisibility(View.GONE);
        }
        return rootView;
    }
}
