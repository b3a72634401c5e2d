package com.app.ai.prayers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ai.fragments.DescriptionFragment;
import app.ai.fragments.HashtagFragment;

/**
 * One test a screen: opened from the menu, filled in, one "Other" pick typed in, submitted paid;
 * then what the screens share: dropdowns on a rebuilt view, and key points handed to a screen.
 */
public class ScreensTest extends ScreenTestSupport {

    private void assertTitle(int menuId, int titleId) {
        open(menuId);
        assertEquals(activity.getString(titleId), toolbar().getTitle().toString());
    }

    @Test
    public void advice() throws Exception {
        open(R.id.menuAdvice);
        type(R.id.eTextKeyPoints, "a new job offer");
        pickOther(R.id.acSelectTopic, R.id.eTextOtherTopic, "Moving abroad");
        assertPaidSubmitSends("Advise me on Moving abroad & key points are a new job offer & keep the language English");
    }

    @Test
    public void course() throws Exception {
        assertTitle(R.id.menuEbookOutline, R.string.label_ebook_outline);
        assertTitle(R.id.menuArticle, R.string.label_ai_write_article);
        assertTitle(R.id.menuCourse, R.string.label_home_create_ai);
        type(R.id.eTextTopic, "Python basics");
        pickOther(R.id.acSelectLevel, R.id.eTextOtherLevel, "Expert");
        pick(R.id.acSelectLanguage, "Spanish");
        assertPaidSubmitSends("Create a Course on Python basics & keep the course level as Expert & Keep the language Spanish");
    }

    @Test
    public void coverLetter() throws Exception {
        open(R.id.menuCoverLetter);
        type(R.id.eTextKeyPoints, "Android developer");
        type(R.id.eTextPasteResume, "5 years of Java");
        type(R.id.eTextCompanyName, "Acme");
        pickOther(R.id.acSelectTone, R.id.eTextOtherTone, "Confident");
        assertPaidSubmitSends("write a cover letter for job description Android developer & resume is 5 years of Java"
                + " & company name is Acme & keep the tone Confident &  create pointers wherever required of important"
                + " things so its easily readable & keep the language English");
    }

    @Test
    public void script() throws Exception {
        open(R.id.menuScript);
        type(R.id.eTextKeyPoints, "a lost dog");
        pick(R.id.acSelectType, "Detailed");
        pickOther(R.id.acSelectGenre, R.id.eTextOtherGenre, "Mystery");
        assertPaidSubmitSends("write a script for a Detailed with key points a lost dog and keep the genre Mystery & keep the language English");
    }

    @Test
    public void translator() throws Exception {
        open(R.id.menuTranslator);
        assertEquals("Translate", ((TextView) activity.findViewById(R.id.btnWriteForMe)).getText().toString());
        type(R.id.eTextKeyPoints, "good morning");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("Translate this good morning into Latin");
    }

    @Test
    public void code() throws Exception {
        open(R.id.menuCode);
        type(R.id.eTextKeyPoints, "sort a list");
        type(R.id.eTextPlatformType, "Java");
        pickOther(R.id.acSelectType, R.id.eTextOtherType, "Snippet");
        assertPaidSubmitSends("write a code for sort a list & keep the language in Java & Snippet & keep the output language in English");
    }

    @Test
    public void description() throws Exception {
        open(R.id.menuDescription);
        type(R.id.eTextDescFor, "blog post");
        type(R.id.eTextKeyPoints, "speed");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("Write a description for a blog post & key points are speed & keep the output language in Latin");
    }

    @Test
    public void dreamInterpreter() throws Exception {
        open(R.id.menuDreamInterpreter);
        type(R.id.eTextYourDream, "flying");
        type(R.id.eTextKeyPoints, "over sea");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("Interpret the meaning or symbolism behind this dream of flying & Key details of the dream are over sea & Keep the language Latin");
    }

    @Test
    public void hashtags() throws Exception {
        open(R.id.menuHashtags);
        type(R.id.eTextTopic, "coffee shop opening");
        type(R.id.eTextKeyPoints, "latte art");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("Generate hashtag for coffee shop opening & key points are latte art & keep the language Latin");
        assertEquals("coffee shop opening", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void jokes() throws Exception {
        assertTitle(R.id.menuOutline, R.string.label_create_outline);
        assertTitle(R.id.menuPlotTwist, R.string.label_plot_twist_gen);
        assertTitle(R.id.menuJokes, R.string.label_home_create_ai);
        type(R.id.eTextKeyPoints, "cats");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("Write a Joke on cats & keep the language Latin");
    }

    @Test
    public void newsletter() throws Exception {
        open(R.id.menuNewsletter);
        type(R.id.eTextKeyPoints, "spring sale");
        pickOther(R.id.acSelectTone, R.id.eTextOtherTone, "Urgent");
        pick(R.id.acSelectLanguage, "French");
        assertPaidSubmitSends("Write a Newsletter on spring sale and keep the tone Urgent & auto detect the key points language"
                + " & write in the same detected language French");
    }

    @Test
    public void poetry() throws Exception {
        open(R.id.menuPoetry);
        type(R.id.eTextKeyPoints, "the sea");
        pick(R.id.acSelectStructure, "Haiku");
        pickOther(R.id.acSelectSyllables, R.id.eTextOtherSyllables, "12");
        pick(R.id.acSelectTone, "Funny");
        assertPaidSubmitSends("Write a poetry on the sea & keep the poetic structure Haiku & The number of syllables for each"
                + " line of verse to be 12 & keep the tone Funny & add smileys & keep the language English");
    }

    @Test
    public void prayer() throws Exception {
        open(R.id.menuPrayer);
        type(R.id.eTextPrayerFor, "my family");
        type(R.id.eTextKeyPoints, "health");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("Write a Prayer for my family & key points are health & keep the language Latin");
    }

    @Test
    public void prompt() throws Exception {
        open(R.id.menuPrompt);
        type(R.id.eTextPromptFor, "greeting cards");
        pickOther(R.id.acSelectLanguage, R.id.eTextOtherLanguage, "Latin");
        assertPaidSubmitSends("create a prompts for greeting cards & add some variation in prompts & create brackets where"
                + " user input details needs to be added has context menu & keep language Latin");
    }

    @Test
    public void proposal() throws Exception {
        open(R.id.menuProposal);
        type(R.id.eTextProposalFor, "catering");
        type(R.id.eTextKeyPoints, "vegan menu");
        pickOther(R.id.acSelectTone, R.id.eTextOtherTone, "Warm");
        pick(R.id.acSelectLanguage, "Hindi");
        assertPaidSubmitSends("Create a Proposal for catering & key points vegan menu & keep the tone Warm & keep the language Hindi");
    }

    @Test
    public void customPrompt() throws Exception {
        open(R.id.menuCustomPrompt);
        type(R.id.eTextPromptFor, "recipes");
        pick(R.id.acSelectType, "Detailed");
        pickOther(R.id.acSelectOption, R.id.eTextOtherOption, "Riddles");
        pick(R.id.acSelectLevel, "Advanced");
        pick(R.id.acSelectLanguage, "Hindi");
        assertPaidSubmitSends("create a prompts for recipes & add some variation in prompts & create brackets where user"
                + " input details needs to be added has context menu & keep the type Detailed & keep the option Riddles"
                + " & keep the level Advanced & keep language Hindi");
    }

    /** A screen's view built again while the screen lives on (detached, then attached) offers every entry again. */
    @Test
    public void dropdownsKeepTheirEntriesWhenAScreenViewIsRebuilt() {
        int[] dropdowns = {R.id.acSelectTopic, R.id.acSelectLanguage, R.id.acSelectLevel, R.id.acSelectTone,
                R.id.acSelectType, R.id.acSelectGenre, R.id.acSelectStructure, R.id.acSelectSyllables, R.id.acSelectOption};
        Menu menu = toolbar().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            open(menu.getItem(i).getItemId());
            FragmentManager fragments = activity.getSupportFragmentManager();
            Fragment screen = fragments.findFragmentById(R.id.container);
            fragments.beginTransaction().detach(screen).commitNow();
            fragments.beginTransaction().attach(screen).commitNow();
            for (int id : dropdowns) {
                AutoCompleteTextView dropdown = screen.getView().findViewById(id);
                if (dropdown != null) {
                    String name = menu.getItem(i).getTitle() + " " + activity.getResources().getResourceEntryName(id);
                    assertTrue(name, dropdown.getAdapter() != null && dropdown.getAdapter().getCount() > 1);
                }
            }
        }
    }

    /** Key points handed to a screen fill its key-points field, not the field above it. */
    @Test
    public void givenKeyPointsFillTheKeyPointsField() {
        Fragment[] screens = {new DescriptionFragment("speed", 0, activity.subscriptionState, null),
                new HashtagFragment("speed", 0, activity.subscriptionState, null)};
        int[] firstFields = {R.id.eTextDescFor, R.id.eTextTopic};
        for (int i = 0; i < screens.length; i++) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, screens[i]).commitNow();
            assertEquals("speed", ((TextView) activity.findViewById(R.id.eTextKeyPoints)).getText().toString());
            assertEquals("", ((TextView) activity.findViewById(firstFields[i])).getText().toString());
        }
    }
}
