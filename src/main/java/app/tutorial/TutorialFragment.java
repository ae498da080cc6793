/*
 * Shows the tutorial HTML pages bundled in the app's assets inside a bottom sheet dialog, with a
 * toolbar and an expandable drawer list for choosing a page. onCreateView inflates the layout once
 * and reuses it, and onViewCreated then wires up the sheet behavior, the toolbar, the WebView and
 * the drawer. The sheet is made non-cancelable and non-hideable, so it closes only when the close
 * menu item or the JavaScript bridge makes it hideable and moves it to hidden. Picking a drawer
 * entry loads the matching asset page at an anchor. Page script can call Android.populateCode to
 * send code back as a fragment result keyed "code", which also closes the sheet.
 */
package app.tutorial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obdenex.learn6502assembly.R;

import adapters.ExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorialFragment extends BottomSheetDialogFragment
{
    /**
     * Cached after the first inflation, so later onCreateView calls return the same view instead
     * of inflating again.
     */
    private View rootView;
    /**
     * Set in onViewCreated and null before it, so handleMenuItem and JsBridge depend on
     * onViewCreated having run.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    /**
     * Returns true for every item, so any menu click counts as consumed even when it is not the
     * close item.
     */
    private boolean handleMenuItem(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.menu_close_tutorial)
        {
            // The sheet was made non-hideable in onViewCreated, so it must become hideable again
            // before it can be moved to the hidden state.
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        return true;
    }

    /**
     * Switches the list only between VISIBLE and INVISIBLE, and leaves a GONE list untouched. The
     * icon's progress tracks the list: 1 draws the back arrow while the list is shown, and 0 draws
     * the hamburger while it is hidden.
     */
    private static void toggleListVisibility(final ExpandableListView listView, final DrawerArrowDrawable navIconDrawable, final View v)
    {
        if (listView.getVisibility() == View.VISIBLE)
        {
            listView.setVisibility(View.INVISIBLE);
            navIconDrawable.setProgress(0.f);
        }
        else if (listView.getVisibility() == View.INVISIBLE)
        {
            listView.setVisibility(View.VISIBLE);
            navIconDrawable.setProgress(1.0f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if (rootView == null)
        {
            // attachToRoot is false because the dialog attaches the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Init Bottom sheet behaviour
        setCancelable(false);
        // The dialog that a BottomSheetDialogFragment creates is a BottomSheetDialog, which is
        // what makes this cast hold.
        bottomSheetBehavior = ((BottomSheetDialog) getDialog()).getBehavior();
        // Together with setCancelable(false), this stops a drag down, a back press or an outside
        // touch from dismissing the sheet.
        bottomSheetBehavior.setHideable(false);

        final Toolbar toolbar = view.findViewById(R.id.tutorial_toolbar);
        toolbar.setTitle(R.string.tutorial);
        // Its progress is driven by toggleListVisibility and onChildClick to mirror whether the
        // drawer is shown.
        final DrawerArrowDrawable navIconDrawable = new DrawerArrowDrawable(requireContext());
        toolbar.setNavigationIcon(navIconDrawable);
        toolbar.inflateMenu(R.menu.menu_new_tutorial);
        toolbar.setOnMenuItemClickListener(this::handleMenuItem);

        final WebView webView = view.findViewById(R.id.webView);
        // Asks the parent views not to take over the WebView's touch events. Each new gesture
        // clears the request, so it is made again as every touch reaches the WebView.
        webView.setOnTouchListener((v, event) ->
        {
            webView.requestDisallowInterceptTouchEvent(true);
            // Returning false lets the WebView go on handling the touch as usual.
            return false;
        });
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            // Handle http and https urls. When clicked the device browser will open
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                final Uri url = request.getUrl();
                if (url != null && (url.getScheme().startsWith("http") || url.getScheme().startsWith("https")))
                {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, url));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Makes JsBridge available to page scripts as the global object "Android". Only its
        // @JavascriptInterface methods can be called from script.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Enables pinch zoom, while the next line hides the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Needed so the pages can run script and call the bridge.
        settings.setJavaScriptEnabled(true);

        final ExpandableListView drawerList = view.findViewById(R.id.left_drawer);
        // The order of the groups fixes their positions 0, 1 and 2, which the switch in
        // onChildClick relies on, so the two must stay in step.
        final List<String> groups = new ArrayList<>(3);
        final Map<String, List<String>> childMap = new HashMap<>(3);
        groups.add("Instructions");
        groups.add("Sam Porter's Tutorial");
        groups.add("Examples");

        final List<String> tutorialTitles = new ArrayList<>();
        tutorialTitles.add("Introduction");
        tutorialTitles.add("Our first program");
        tutorialTitles.add("Registers and flags");
        tutorialTitles.add("Instructions");
        tutorialTitles.add("Branching");
        tutorialTitles.add("Addressing modes");
        tutorialTitles.add("The stack");
        tutorialTitles.add("Jumping");
        tutorialTitles.add("Creating a game");

        final List<String> instructionTitles = new ArrayList<>();
        instructionTitles.add("ADC");
        instructionTitles.add("AND");
        instructionTitles.add("ASL");
        instructionTitles.add("BCC");
        instructionTitles.add("BCS");
        instructionTitles.add("BEQ");
        instructionTitles.add("BIT");
        instructionTitles.add("BMI");
        instructionTitles.add("BNE");
        instructionTitles.add("BPL");
        instructionTitles.add("BRK");
        instructionTitles.add("BVC");
        instructionTitles.add("BVS");
        instructionTitles.add("CLC");
        instructionTitles.add("CLD");
        instructionTitles.add("CLI");
        instructionTitles.add("CLV");
        instructionTitles.add("CMP");
        instructionTitles.add("CPX");
        instructionTitles.add("CPY");
        instructionTitles.add("DCB");
        instructionTitles.add("DEC");
        instructionTitles.add("DEFINE");
        instructionTitles.add("DEX");
        instructionTitles.add("DEY");
        instructionTitles.add("EOR");
        instructionTitles.add("INC");
        instructionTitles.add("INX");
        instructionTitles.add("INY");
        instructionTitles.add("JMP");
        instructionTitles.add("JSR");
        instructionTitles.add("LDA");
        instructionTitles.add("LDX");
        instructionTitles.add("LDY");
        instructionTitles.add("LSR");
        instructionTitles.add("NOP");
        instructionTitles.add("ORA");
        instructionTitles.add("PHA");
        instructionTitles.add("PHP");
        instructionTitles.add("PLA");
        instructionTitles.add("PLP");
        instructionTitles.add("ROL");
        instructionTitles.add("ROR");
        instructionTitles.add("RTI");
        instructionTitles.add("RTS");
        instructionTitles.add("SBC");
        instructionTitles.add("SEC");
        instructionTitles.add("SED");
        instructionTitles.add("SEI");
        instructionTitles.add("STA");
        instructionTitles.add("STX");
        instructionTitles.add("STY");
        instructionTitles.add("TAX");
        instructionTitles.add("TAY");
        instructionTitles.add("TSX");
        instructionTitles.add("TXA");
        instructionTitles.add("TXS");
        instructionTitles.add("TYA");

        final List<String> exampleTitles = new ArrayList<>();
        exampleTitles.add("Alive");
        exampleTitles.add("Back and Forth");
        exampleTitles.add("Triangles");
        exampleTitles.add("Random");
        exampleTitles.add("Spacer");

        // Children are looked up by group name, so the group titles must be unique.
        childMap.put(groups.get(0), instructionTitles);
        childMap.put(groups.get(1), tutorialTitles);
        childMap.put(groups.get(2), exampleTitles);
        ExpandableAdapter expandableListAdapter = new ExpandableAdapter(requireContext(), groups, childMap);
        drawerList.setAdapter(expandableListAdapter);


        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // Clicks are converted to an all lowercased url anchor in which spaces are converted to dashes
                final String page = childMap.get(groups.get(groupPosition)).get(childPosition).toLowerCase().replace(" ", "-");
                // For example, "Our first program" in group 1 becomes "our-first-program" and
                // loads index.html#our-first-program. "ADC" in group 0 becomes "adc" and loads
                // instructions.html#adc.
                switch (groupPosition)
                {
                    case 0:
                        toolbar.setTitle("Instructions");
                        webView.loadUrl("file:///android_asset/instructions.html#" + page);
                        break;
                    case 1:
                        toolbar.setTitle("Sam Porter's Tutorial");
                        webView.loadUrl("file:///android_asset/index.html#" + page);
                        break;
                    case 2:
                        toolbar.setTitle("Examples");
                        webView.loadUrl("file:///android_asset/examples.html#" + page);
                        break;
                }
                // After a pick, the drawer is hidden and the icon goes back to the hamburger so it
                // matches the hidden list. Returning true marks the click as handled.
                drawerList.setVisibility(View.INVISIBLE);
                navIconDrawable.setProgress(0.f);
                return true;
            }
        });

        // Asks the parent views not to intercept touch events on the drawer list.
        drawerList.requestDisallowInterceptTouchEvent(true);

        // The navigation icon opens and closes the drawer.
        toolbar.setNavigationOnClickListener(v -> toggleListVisibility(drawerList, navIconDrawable, v));

        // Load the saved page, falling back to the instructions page
        webView.loadUrl(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("webview_url", "file:///android_asset/instructions.html"));
    }

    /**
     * An inner class, so it can reach the fragment's sheet behavior and fragment manager. Script
     * on the loaded pages calls it through the "Android" name.
     */
    private class JsBridge
    {
        @JavascriptInterface
        public void populateCode(String code)
        {
            // Bridge methods run on a background thread, so the result and the sheet are handled
            // on the UI thread.
            requireActivity().runOnUiThread(() ->
            {
                final Bundle args = new Bundle();
                // The text received from script is passed on unchanged under the key "code".
                args.putString("code", code);
                // Pass the code on as a fragment result
                getParentFragmentManager().setFragmentResult("code", args);

                // Closes the sheet in the same way as the close menu item, making it hideable
                // first.
                bottomSheetBehavior.setHideable(true);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            });
        }

    }
}
