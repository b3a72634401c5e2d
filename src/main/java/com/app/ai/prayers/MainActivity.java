/*
 * Runs the app's single activity: it inflates the screens menu into the toolbar, opens the Prayer
 * screen first, and swaps the fragment in R.id.container whenever a menu item is picked. Every
 * screen receives the same SubscriptionState object, so a change to its subscribed flag reaches
 * the current screen and every later one. Each pick builds a new fragment with an empty prompt, no
 * draft and an item id. Some classes serve several items by id, such as AiCourseFragment with 0, 5
 * and 10 and JokesFragment with 0, 5 and 6.
 */
package com.app.ai.prayers;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ai.fragments.AiAdvisorFragment;
import app.ai.fragments.AiCourseFragment;
import app.ai.fragments.AiCoverLetterFragment;
import app.ai.fragments.AiScriptFragment;
import app.ai.fragments.AiTranslatorFragment;
import app.ai.fragments.AiWriteFragment;
import app.ai.fragments.CustomPromptFragment;
import app.ai.fragments.DescriptionFragment;
import app.ai.fragments.DreamInterpreterFragment;
import app.ai.fragments.HashtagFragment;
import app.ai.fragments.JokesFragment;
import app.ai.fragments.NewsletterFragment;
import app.ai.fragments.PoetryFragment;
import app.ai.fragments.PrayerFragment;
import app.ai.fragments.PromptFragment;
import app.ai.fragments.ProposalFragment;
import subscription.SubscriptionState;

/**
 * Hosts the AI writing screens: the toolbar menu picks one, the shared button submits it.
 */
public class MainActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Passed to every screen. Billing answers unpaid, so it stays unsubscribed.
     */
    public final SubscriptionState subscriptionState = new SubscriptionState();

    /**
     * The first screen also goes through show, so the button text is set from the start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_screens);
        toolbar.setOnMenuItemClickListener(this);
        show(new PrayerFragment("", 0, subscriptionState, null));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every handled item; an unknown id returns false, so the click counts as
        // not consumed.
        switch (item.getItemId()) {
            case R.id.menuAdvice: return show(new AiAdvisorFragment("", 0, subscriptionState, null));
            case R.id.menuCourse: return show(new AiCourseFragment("", 0, subscriptionState, null));
            // Same class as menuCourse; the id 5 is the only difference.
            case R.id.menuEbookOutline: return show(new AiCourseFragment("", 5, subscriptionState, null));
            case R.id.menuArticle: return show(new AiCourseFragment("", 10, subscriptionState, null));
            case R.id.menuCoverLetter: return show(new AiCoverLetterFragment("", 0, subscriptionState, null));
            case R.id.menuScript: return show(new AiScriptFragment("", 0, subscriptionState, null));
            case R.id.menuTranslator: return show(new AiTranslatorFragment("", 0, subscriptionState, null));
            case R.id.menuCode: return show(new AiWriteFragment("", 0, subscriptionState, null));
            case R.id.menuDescription: return show(new DescriptionFragment("", 0, subscriptionState, null));
            case R.id.menuDreamInterpreter: return show(new DreamInterpreterFragment("", 0, subscriptionState, null));
            case R.id.menuHashtags: return show(new HashtagFragment("", 0, subscriptionState, null));
            case R.id.menuJokes: return show(new JokesFragment("", 0, subscriptionState, null));
            case R.id.menuOutline: return show(new JokesFragment("", 5, subscriptionState, null));
            case R.id.menuPlotTwist: return show(new JokesFragment("", 6, subscriptionState, null));
            case R.id.menuNewsletter: return show(new NewsletterFragment("", 0, subscriptionState, null));
            case R.id.menuPoetry: return show(new PoetryFragment("", 0, subscriptionState, null));
            case R.id.menuPrayer: return show(new PrayerFragment("", 0, subscriptionState, null));
            case R.id.menuPrompt: return show(new PromptFragment("", 0, subscriptionState, null));
            case R.id.menuProposal: return show(new ProposalFragment("", 0, subscriptionState, null));
            case R.id.menuCustomPrompt: return show(new CustomPromptFragment("", 0, subscriptionState, null));
            default: return false;
        }
    }

    /**
     * The button text is reset here, before the new screen's view exists, so a screen that sets
     * its own text later takes precedence.
     */
    private boolean show(Fragment screen) {
        // Only the Translator renames the shared button; every other screen keeps this text.
        ((TextView) findViewById(R.id.btnWriteForMe)).setText(R.string.label_write_for_me);
        // replace removes the previous screen, and commit queues the change on the main thread
        // instead of applying it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
        return true;
    }
}
