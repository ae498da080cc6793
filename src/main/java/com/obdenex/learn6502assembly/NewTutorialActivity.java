/*
 * Shows tutorial HTML pages from the app's assets in a WebView, with a navigation drawer holding
 * an expandable list of three sections. Clicking a topic turns its title into an anchor and loads
 * the matching section page at that anchor. Web links open in another app instead. Pages can call
 * a JavaScript bridge that returns assembly code as this activity's result and closes it. The
 * close menu item saves the current URL to default SharedPreferences, and onCreate restores it.
 */
package com.obdenex.learn6502assembly;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapters.ExpandableAdapter;

public class NewTutorialActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Maps each section name to its topic titles. Together with sectionNames, it backs the drawer
     * list and turns a clicked group and child position back into a topic name.
     */
    private Map<String, List<String>> topicMap;
    private List<String> sectionNames;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history and leaves only when none is left. This path
        // does not save the URL.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tutorial);

        // Set up the toolbar
        Toolbar toolbar = findViewById(R.id.new_tutorial_toolbar);
        setSupportActionBar(toolbar);
        // Set up the NavigationDrawer
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up the WebView
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (uri != null && (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https"))) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Page JavaScript reaches the bridge under the name Android, which needs JavaScript
        // enabled below.
        webView.addJavascriptInterface(new TutorialJsBridge(), "Android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);

        // Populate the expandable list view
        ExpandableListView topicsList = findViewById(R.id.left_drawer);
        // Sections are added in display order, and the switch in onChildClick depends on it: 0 is
        // Instructions, 1 the tutorial and 2 Examples.
        sectionNames = new ArrayList<>(3);
        topicMap = new HashMap<>(3);
        sectionNames.add("Instructions");
        sectionNames.add("Alex Sample's Tutorial");
        sectionNames.add("Examples");
        List<String> tutorialTopics = new ArrayList<>();
        tutorialTopics.add("Introduction");
        tutorialTopics.add("Our first program");
        tutorialTopics.add("Registers and flags");
        tutorialTopics.add("Instructions");
        tutorialTopics.add("Branching");
        tutorialTopics.add("Addressing modes");
        tutorialTopics.add("The stack");
        tutorialTopics.add("Jumping");
        tutorialTopics.add("Creating a game");
        List<String> instructionTopics = new ArrayList<>();
        instructionTopics.add("ADC");
        instructionTopics.add("AND");
        instructionTopics.add("ASL");
        instructionTopics.add("BCC");
        instructionTopics.add("BCS");
        instructionTopics.add("BEQ");
        instructionTopics.add("BIT");
        instructionTopics.add("BMI");
        instructionTopics.add("BNE");
        instructionTopics.add("BPL");
        instructionTopics.add("BRK");
        instructionTopics.add("BVC");
        instructionTopics.add("BVS");
        instructionTopics.add("CLC");
        instructionTopics.add("CLD");
        instructionTopics.add("CLI");
        instructionTopics.add("CLV");
        instructionTopics.add("CMP");
        instructionTopics.add("CPX");
        instructionTopics.add("CPY");
        instructionTopics.add("DCB");
        instructionTopics.add("DEC");
        instructionTopics.add("DEFINE");
        instructionTopics.add("DEX");
        instructionTopics.add("DEY");
        instructionTopics.add("EOR");
        instructionTopics.add("INC");
        instructionTopics.add("INX");
        instructionTopics.add("INY");
        instructionTopics.add("JMP");
        instructionTopics.add("JSR");
        instructionTopics.add("LDA");
        instructionTopics.add("LDX");
        instructionTopics.add("LDY");
        instructionTopics.add("LSR");
        instructionTopics.add("NOP");
        instructionTopics.add("ORA");
        instructionTopics.add("PHA");
        instructionTopics.add("PHP");
        instructionTopics.add("PLA");
        instructionTopics.add("PLP");
        instructionTopics.add("ROL");
        instructionTopics.add("ROR");
        instructionTopics.add("RTI");
        instructionTopics.add("RTS");
        instructionTopics.add("SBC");
        instructionTopics.add("SEC");
        instructionTopics.add("SED");
        instructionTopics.add("SEI");
        instructionTopics.add("STA");
        instructionTopics.add("STX");
        instructionTopics.add("STY");
        instructionTopics.add("TAX");
        instructionTopics.add("TAY");
        instructionTopics.add("TSX");
        instructionTopics.add("TXA");
        instructionTopics.add("TXS");
        instructionTopics.add("TYA");
        List<String> examplesTopics = new ArrayList<>();
        examplesTopics.add("Alive");
        examplesTopics.add("Back and Forth");
        examplesTopics.add("Triangles");
        examplesTopics.add("Random");
        examplesTopics.add("Spacer");
        // Sections are paired with topic lists by index, so section 0 gets the instruction
        // mnemonics and section 1 the tutorial chapters.
        topicMap.put(sectionNames.get(0), instructionTopics);
        topicMap.put(sectionNames.get(1), tutorialTopics);
        topicMap.put(sectionNames.get(2), examplesTopics);
        topicsList.setAdapter(new ExpandableAdapter(this, sectionNames, topicMap));
        topicsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                // The topic title becomes an anchor by lowercasing it and replacing spaces with
                // hyphens. So Registers and flags in group 1 loads index.html#registers-and-flags,
                // and Back and Forth in group 2 loads examples.html#back-and-forth.
                String topicName = topicMap.get(sectionNames.get(groupPos)).get(childPos);
                String sectionLink = topicName.toLowerCase().replace(" ", "-");
                // Determine the correct base URL
                switch (groupPos)
                {
                    case 0:
                    {
                        getSupportActionBar().setTitle("Instructions");
                        webView.loadUrl("file:///android_asset/instructions.html#" + sectionLink);
                        break;
                    }
                    case 1:
                    {
                        getSupportActionBar().setTitle("Alex Sample's Tutorial");
                        webView.loadUrl("file:///android_asset/index.html#" + sectionLink);
                        break;
                    }
                    case 2:
                    {
                        getSupportActionBar().setTitle("Examples");
                        webView.loadUrl("file:///android_asset/examples.html#" + sectionLink);
                        break;
                    }
                    default: {}
                }

                // Returning true marks the child click as handled.
                return true;
            }
        });

        // Load the last saved URL, if none just load instructions
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores the URL saved by the close menu item, anchor included. If nothing was saved,
        // instructions.html opens at its top.
        webView.loadUrl(prefs.getString("webview_url", "file:///android_asset/instructions.html"));
    }

    // Allow a tutorial activity to be closed once opened
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_new_tutorial, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only this close item stores the current page, so the next launch resumes there. Leaving
        // through Back or the JavaScript bridge does not update it.
        if (id == R.id.menu_close_tutorial)
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putString("webview_url", webView.getUrl()).apply();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after state restore so the drawer indicator matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    private class TutorialJsBridge {
        @JavascriptInterface
        public void populateCode(String code) {
            // Returns the trimmed code under the key code with RESULT_OK, then closes the
            // tutorial. The caller receives it only if it started this activity for a result.
            Intent populateCodeIntent = new Intent();
            populateCodeIntent.putExtra("code", code.trim());
            setResult(RESULT_OK, populateCodeIntent);
            finish();
        }
    }
}
