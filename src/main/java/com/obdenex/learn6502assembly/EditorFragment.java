/*
 * Drives the 6502 editor screen. Toolbar items assemble the code, show a hex dump or disassembly,
 * create, open and save files, and open the tutorial; results appear in a bottom sheet whose tabs
 * switch a ViewAnimator. Assembly runs on an AssembleThread that writes assembler, codeLength and
 * disassembledLines back into this fragment, and the Assembler.Listener callbacks post their UI
 * changes through uiHandler. Hex dump and disassembly stay disabled until a successful assemble
 * enables them. Code loaded from a file, an activity result or a fragment result is checked
 * against the editor's dirty flag, and unsaved non-empty text prompts a save dialog before it is
 * replaced.
 */
package com.obdenex.learn6502assembly;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obdenex.learn6502assembly.editor.CodeEditor;
import com.obdenex.learn6502assembly.filechooser.FileChooser;

import app.tutorial.TutorialFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditorFragment extends Fragment implements Assembler.Listener, Debugger.DebuggerListener, CodeEditor.AutoCompleteListener {
    /**
     * These mnemonics seed the autocomplete list; addCompletion can add further entries at
     * runtime, each only once.
     */
    private final static String[] OPCODES = {"ADC", "AND", "ASL", "BCC", "BCS",
            "BEQ", "BIT", "BMI", "BNE", "BPL", "BVC", "BVS", "BRK", "CLC", "CLD",
            "CLI", "CLV", "CMP", "CPX", "CPY", "DCB", "DEC", "DEX", "DEY", "EOR",
            "INC", "INX", "INY", "JSR", "JMP", "LDA", "LDX", "LDY", "LSR", "NOP",
            "ORA", "PHA", "PHP", "PLA", "PLP", "ROL", "ROR", "RTI", "RTS", "SBC",
            "SEC", "SED", "SEI", "STA", "STX", "STY", "TAX", "TAY", "TSX", "TXA",
            "TXS", "TYA"};

    /**
     * Package-private because AssembleThread reads its text.
     */
    CodeEditor codeEditor;
    private NestedScrollView scrollView;

    /**
     * Written by AssembleThread after each assemble; it bounds the hex dump loop.
     */
    int codeLength;
    /**
     * Listing produced by the assembler. The disassembly view skips empty entries and matches each
     * entry's index against Memory.readWindow to find that entry's bytes.
     */
    String[] disassembledLines;
    private FloatingActionButton fab;
    private TextView infoText;
    private ViewAnimator viewAnimator;
    private MenuItem assembleItem;
    private MenuItem hexDumpItem;
    private MenuItem disassembleItem;
    private TutorialFragment tutorialFragment;

    // Track the current file name
    private String currentFileName = "Untitled.asm";

    /**
     * Wrapped in an ArrayList because the list from Arrays.asList has a fixed size, and
     * ArrayAdapter.add on it would throw UnsupportedOperationException.
     */
    private final List<String> completions = new ArrayList<>(Arrays.asList(OPCODES));
    private ArrayAdapter<String> completionAdapter;

    private File saveDirectory;
    private SlidingPaneLayout slidingPane;


    /**
     * Assigned by AssembleThread through Assembler.getInstance; it stays null until the first
     * assemble.
     */
    Assembler assembler;
    Debugger debugger;
    /**
     * Bound to the main looper so that worker threads and assembler callbacks can hand UI work
     * back to the main thread.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor, container, false);

        // An existing debugger fragment is reused by its tag, so recreating this view does not add
        // a second one; both branches register this fragment as the step listener.
        debugger = (Debugger) requireActivity().getSupportFragmentManager().findFragmentByTag("debugger");
        if (debugger != null) {
            debugger.setStepListener(this);
        } else {
            debugger = new Debugger();
            debugger.setStepListener(this);
            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
            ft.add(R.id.view_anim, debugger, "debugger");
            ft.commit();
        }

        ImageView slideButton = view.findViewById(R.id.slide_button);

        final LinearLayout cpuRegisterView = view.findViewById(R.id.monitor);

        // The register monitor layout acts as the bottom sheet; its state drives the slide button
        // icon here and the FAB offset further down.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(cpuRegisterView);

        slideButton.setOnClickListener(v -> toggleBottomSheet(bottomSheetBehavior, v));

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    slideButton.setImageResource(R.drawable.expand_more_24);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    slideButton.setImageResource(R.drawable.expand_less_24);
                }
            }
        });

        viewAnimator = view.findViewById(R.id.view_anim);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map directly to animator children 0 and 1; any other position is
                // ignored.
                if (tab.getPosition() == 0) {
                    viewAnimator.setDisplayedChild(0);
                } else if (tab.getPosition() == 1) {
                    viewAnimator.setDisplayedChild(1);
                }
            }
        });

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.editor_fragment_title);
        toolbar.inflateMenu(R.menu.menu_editor);

        assembleItem = toolbar.getMenu().findItem(R.id.action_assemble);
        assembleItem.setOnMenuItemClickListener(this::onAssembleClicked);

        hexDumpItem = toolbar.getMenu().findItem(R.id.action_hexdump);
        // Hex dump and disassembly need an assembled program, so both start disabled and are
        // enabled in showAssembleSuccess.
        hexDumpItem.setEnabled(false);
        hexDumpItem.setOnMenuItemClickListener(item -> onHexDumpClicked(bottomSheetBehavior, tabLayout, item));

        disassembleItem = toolbar.getMenu().findItem(R.id.action_disassemble);
        disassembleItem.setEnabled(false);
        disassembleItem.setOnMenuItemClickListener(item -> onDisassembleClicked(bottomSheetBehavior, tabLayout, item));

        toolbar.getMenu().findItem(R.id.action_new).setOnMenuItemClickListener(this::onNewClicked);
        toolbar.getMenu().findItem(R.id.action_open).setOnMenuItemClickListener(this::onOpenClicked);
        toolbar.getMenu().findItem(R.id.action_save).setOnMenuItemClickListener(this::onSaveClicked);
        toolbar.getMenu().findItem(R.id.action_save_as).setOnMenuItemClickListener(this::onSaveAsClicked);

        toolbar.getMenu().findItem(R.id.action_tutorial).setOnMenuItemClickListener(this::onTutorialClicked);

        infoText = view.findViewById(R.id.TextViewInfo);

        scrollView = view.findViewById(R.id.codeScrollView);
        scrollView.setSmoothScrollingEnabled(true);
        codeEditor = view.findViewById(R.id.edit_text_code_editor);

        codeEditor.setup();
        codeEditor.setUpdateAutoCompleteListener(this);

        completionAdapter = new ArrayAdapter<>(getContext(), R.layout.editor_dropdown_item_1line, completions);

        codeEditor.setAdapter(completionAdapter);
        // A token starts just after the last space or newline before the cursor. For example, in
        // "LDA #1\nST" with the cursor at the end, the start scans back to index 7 and gives "ST".
        // Scanning forward, only a space ends a token, not a newline. terminateToken appends a
        // space so that the next token starts fresh.
        codeEditor.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;

                while (i > 0 && text.charAt(i - 1) != ' ' && text.charAt(i - 1) != '\n') {
                    i--;
                }

                return i;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int i = cursor;
                int len = text.length();

                while (i < len) {
                    if (text.charAt(i) == ' ') {
                        return i;
                    } else {
                        i++;
                    }

                }

                return len;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                return text + " ";
            }
        });

        saveDirectory = requireContext().getExternalFilesDir(null);

        // Get 212dp into pixels
        float displacement = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                212.0f,
                getResources().getDisplayMetrics());

        final ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();

        // The margin is captured once, so each onSlide computes its value from the original margin
        // rather than adding to earlier results.
        final float baseBottomMargin = params.bottomMargin;

        // This cast requires the fragment to be hosted by MainActivity2; any other host throws
        // ClassCastException.
        slidingPane = ((MainActivity2) requireActivity()).getSlidingPane();

        fab = view.findViewById(R.id.floatingaction_button);
        fab.setOnClickListener(this::onFabClicked);
        // Must run after both slidingPane and fab are assigned, because the layout listener uses
        // them.
        updateFabVisibility();

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // At density 2.0, displacement is 424 px. With slideOffset 0.5 the translation is
                // -212, so the FAB rises 212 px and the code view's bottom margin grows by 212 px,
                // keeping the code above the sheet.
                float translation = -displacement * slideOffset;

                fab.setTranslationY(translation);
                params.bottomMargin = (int) (baseBottomMargin - translation);
                scrollView.setLayoutParams(params);
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The assembler and the global emulator flags are cleared here, so a new editor starts
        // with no program assembled or running.
        if (assembler != null) {
            assembler.reset();
        }
        EmulatorState.running = false;
        EmulatorState.assembled = false;
    }


    public void handleExit() {
        // A prompt appears only when the text is both dirty and non-empty; otherwise the activity
        // finishes at once.
        if (codeEditor.isDirty() && !TextUtils.isEmpty(codeEditor.getText())) {
            // Show dialog asking to save
            showSaveBeforeExitDialog();
        } else {
            // No unsaved changes or empty content, exit directly
            requireActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Code sent by another fragment under the "code" key is loaded on the main thread. A null
        // or empty string is ignored.
        getParentFragmentManager().setFragmentResultListener("code", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle result) {
                uiHandler.post(() -> {
                    String codeString = result.getString("code");

                    if (!TextUtils.isEmpty(codeString)) {
                        loadCode(codeString);
                    }
                });
            }
        });
    }

    /**
     * Loads code from outside the editor, asking to save first when there are unsaved edits.
     */
    void loadCode(String codeString) {
        if (codeEditor.isDirty() && !TextUtils.isEmpty(codeEditor.getText())) {
            // Show dialog asking to save
            showSaveDialog("Untitled.asm", codeString);
        } else {
            // No unsaved changes or empty content, load directly
            codeEditor.setText(codeString);
        }
    }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment starts. An OK result carries code in the "code" extra; a direct load
     * also marks the editor clean and clears EmulatorState.assembled.
     */
    private final ActivityResultLauncher<Intent> codeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                private void markClean() {
                    codeEditor.setDirty(false);
                }

                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String codeString = data.getStringExtra("code");

                            if (!TextUtils.isEmpty(codeString)) {
                                if (codeEditor.isDirty() && !TextUtils.isEmpty(codeEditor.getText())) {
                                    // Show dialog asking to save
                                    showSaveDialog("Untitled.asm", codeString);
                                } else {
                                    // No unsaved changes or empty content, load directly
                                    codeEditor.setText(codeString);
                                    // Posting defers clearing the dirty flag until the view's
                                    // message queue reaches it, after setText has returned.
                                    codeEditor.post(this::markClean);
                                    EmulatorState.assembled = false;
                                }
                            }
                        }
                    }
                }
            });

    private boolean onAssembleClicked(MenuItem menuItem) {
        // Assemble the code
        new AssembleThread(this).start();
        return true;
    }

    private boolean onHexDumpClicked(BottomSheetBehavior bottomSheetBehavior,
                                     TabLayout tabLayout,
                                     MenuItem menuItem) {

        // Remove previous results
        infoText.setText("");

        // Dump code
        infoText.append("Code length: " + codeLength + "\n\n");
        // Write hexadecimal representation of the instructions
        int address = 1536;

        // A label is printed whenever an address is a multiple of 16, and a newline after each
        // address ending in 0xf. With codeLength 20, the output is "0x600:" followed by 16 bytes
        // and a newline, then "0x610:" followed by 4 bytes, then the final newline.
        for (int i = 0; i < codeLength; i++, address++) {
            if (address % 16 == 0) {
                infoText.append("0x" + Integer.toHexString(address) + ":");
            }

            // The mask keeps the value in 0..255, so a sign-extended byte still prints as exactly
            // two hex digits. The empty %-1s adds one space after each byte.
            infoText.append(String.format("%02x%-1s", Memory.read(address) & 0xFF, ""));

            if ((address % 16) == 15) {
                infoText.append("\n");
            }
        }

        infoText.append("\n");

        Toast.makeText(requireContext(), "HexDumped successfully", Toast.LENGTH_SHORT).show();

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Selecting the first tab switches the animator to child 0 through the tab listener.
        tabLayout.selectTab(tabLayout.getTabAt(0));

        return true;
    }

    private boolean onDisassembleClicked(BottomSheetBehavior bottomSheetBehavior,
                                         TabLayout tabLayout,
                                         MenuItem menuItem) {
        // remove previous result
        infoText.setText("");

        // Write disassembled code
        infoText.append(String.format("%-7s%-1s%-10s%-10s", "Address", "", "HexDump", "Code"));
        infoText.append("\n\n");

        int address = 1536;

        // Display disassembly
        for (int i = 0; i < disassembledLines.length; i++) {
            // skip other address between assembly line
            if (disassembledLines[i].length() > 0) {
                // print out address
                infoText.append(String.format("%-7s%-1s", "0x" + Integer.toHexString(address), ""));

                // print out hex
                StringBuilder builder = new StringBuilder();
                // Collects consecutive bytes whose readWindow value, minus one, equals this
                // entry's index. For example, if readWindow gives 1 for 0x600 and 0x601 and 2 for
                // 0x602, entry 0 shows two bytes and entry 1 starts at 0x602.
                while (Memory.readWindow(address) - 1 == i) {
                    builder.append(String.format("%02x%-1s", Memory.read(address) & 0xFF, ""));
                    address++;
                }
                // The padding only sets a minimum width of ten characters; longer hex strings are
                // not cut.
                infoText.append(String.format("%-10s", builder));

                // print out code
                infoText.append(String.format("%-10s", disassembledLines[i]));
                infoText.append("\n");
            }
        }

        Toast.makeText(requireContext(), "Disassembled successfully", Toast.LENGTH_SHORT).show();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        tabLayout.selectTab(tabLayout.getTabAt(0));
        return true;
    }

    private boolean onNewClicked(MenuItem item) {
        // An already empty editor makes New do nothing.
        if(!TextUtils.isEmpty(codeEditor.getText())) {
            showNewFileDialog();
        }

        return true;
    }

    /**
     * FileChooser returns the chosen path in the "fileSelected" extra. The file is read on a
     * worker thread and then loaded on the main thread.
     */
    private final ActivityResultLauncher<Intent> openFileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {

                private void loadFile(File file, StringBuilder stringBuilder) {
                    // With unsaved non-empty text, the save dialog receives the file's name and
                    // contents, and the load happens only after the user answers.
                    if (codeEditor.isDirty() &&
                            !TextUtils.isEmpty(codeEditor.getText())) {
                        showSaveDialog(file.getName(), stringBuilder.toString());
                    } else {
                        currentFileName = file.getName();
                        codeEditor.setText(stringBuilder.toString());
                        codeEditor.setDirty(false);
                    }

                    // This runs in both branches, so the assembled flag is cleared even before the
                    // dialog is answered.
                    EmulatorState.assembled = false;
                }

                private void readFile(String filename) {
                    File file = new File(filename);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Nothing is read; the reason is shown as a toast, as for a failed save.
                        uiHandler.post(() -> Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show());
                        return;
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    String line;
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        // readLine drops each line terminator and a "\n" is appended to every
                        // line, so CRLF files load with LF endings and the text ends with a
                        // newline. An IOException keeps whatever was read so far.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line).append("\n");
                        }
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Posted because loadFile changes views and shows dialogs, which must happen
                    // on the main thread.
                    uiHandler.post(() -> {
                        loadFile(file, stringBuilder);
                    });
                }

                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            String filename = data.getStringExtra("fileSelected");
                            // The file is read on a worker thread to keep the main thread free;
                            // the thread ends once the read is done.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(() -> {
                                // Background work here
                                readFile(filename);
                            });
                            executor.shutdown();
                        }
                    }
                }
            });

    private boolean onOpenClicked(MenuItem item) {
        Intent intent = new Intent(requireContext(), FileChooser.class);

        openFileLauncher.launch(intent);

        return true;
    }

    private boolean onSaveClicked(MenuItem item) {
        // Empty text is rejected, so a save never creates an empty file.
        if (TextUtils.isEmpty(codeEditor.getText())) {
            Toast.makeText(requireContext(), "Empty content is not saved", Toast.LENGTH_SHORT).show();
            return true;
        }

        try {
            // Saves to the app's external files directory under the current name. FileOutputStream
            // truncates an existing file, so saving overwrites it; createNewFile has no effect
            // when the file already exists.
            File file = new File(saveDirectory, currentFileName);
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter outWriter = new OutputStreamWriter(fos);
            outWriter.append(codeEditor.getText());
            outWriter.close();
            fos.close();

            codeEditor.setDirty(false);
            Toast.makeText(requireContext(), currentFileName + " saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    private boolean onSaveAsClicked(MenuItem menuItem) {
        if (TextUtils.isEmpty(codeEditor.getText())) {
            Toast.makeText(requireContext(), "Empty content is not saved", Toast.LENGTH_SHORT).show();
            return true;
        }


        // Plain Save As: no exit and no pending content afterwards.
        showSaveAsDialog(false, false, null, null);

        return true;
    }

    private boolean onTutorialClicked(MenuItem item) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

        // A new instance is created only when no fragment is registered under the tag; otherwise
        // the instance kept in the field is shown again.
        if (fragmentManager.findFragmentByTag("TutorialFragment") == null) {
            tutorialFragment = new TutorialFragment();
        }

        tutorialFragment.show(fragmentManager, "TutorialFragment");

        return true;
    }

    private void onFabClicked(View v) {
        // The FAB is visible only when the pane can slide; see updateFabVisibility.
        slidingPane.openPane();
    }

    private void onSaveBeforeExitConfirmed(DialogInterface dialog, int id) {
        dialog.cancel();
        // The exit happens inside saveFile, and only after the write succeeds.
        showSaveAsDialog(true, false, null, null);
    }

    private void onDiscardBeforeExit(DialogInterface dialog, int id) {
        dialog.cancel();
        requireActivity().finish();
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        // User cancelled the dialog
        dialog.cancel();
    }

    private void showSaveBeforeExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Save before exit?");
        builder.setPositiveButton("SAVE", this::onSaveBeforeExitConfirmed);
        builder.setNegativeButton("NO", this::onDiscardBeforeExit);
        // CANCEL closes the dialog and keeps the editor open with its edits.
        builder.setNeutralButton("CANCEL", (dialog, id) -> {
            // User cancelled the dialog
            dismissDialog(dialog, id);
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onSaveThenLoad(String filename, String content, DialogInterface dialog, int id) {
        dialog.cancel();
        // Opens Save As with loadAfterSave set, so the pending content replaces the editor text
        // once the save succeeds.
        showSaveAsDialog(false, true, filename, content);
    }

    /**
     * Saves under the name typed in the dialog, then exits or loads the pending content; the
     * follow-up runs only once the write succeeded, so a failed save loses no code.
     */
    private void saveFile(EditText editTextFilename,
                          boolean exitAfterSave,
                          boolean loadAfterSave,
                          String filename,
                          CharSequence content,
                          DialogInterface dialog,
                          int id) {
        dialog.cancel();
        // Get the text from the EditText
        currentFileName = editTextFilename.getEditableText().toString().trim();

        try {
            File file = new File(saveDirectory, currentFileName);
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter outWriter = new OutputStreamWriter(fos);
            outWriter.append(codeEditor.getText());
            outWriter.close();
            fos.close();

            codeEditor.setDirty(false);
            Toast.makeText(requireContext(), currentFileName + " saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            // Returning here skips the exit or load, so the unsaved text stays in the editor.
            return;
        }

        if (exitAfterSave) {
            // Exit after saving
            requireActivity().finish();
        } else if (loadAfterSave) {
            // Load the selected file after saving
            currentFileName = filename;

            // A null or empty content, as passed by the New flow, clears the editor rather than
            // loading text.
            if (TextUtils.isEmpty(content)) {
                codeEditor.getText().clear();
            } else {
                codeEditor.setText(content);
            }
            codeEditor.setDirty(false);
        }
    }

    private static void dismissSaveAsDialog(DialogInterface dialog, int id) {
        // Cancel the dialog
        dialog.cancel();
    }

    // Function to display the save dialog with EditText
    private void showSaveAsDialog(boolean exitAfterSave, boolean loadAfterSave, String filename, CharSequence content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Save as");

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_file_operation, null);

        EditText editTextFilename = dialogView.findViewById(R.id.editText);

        builder.setView(dialogView);
        editTextFilename.setText(currentFileName);
        builder.setPositiveButton("SAVE", (dialog, id) ->
                saveFile(editTextFilename, exitAfterSave, loadAfterSave, filename, content, dialog, id));

        builder.setNeutralButton("CANCEL", EditorFragment::dismissSaveAsDialog);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * This dialog has no cancel button. NO discards the edits and loads the content under the
     * given name.
     */
    private void showSaveDialog(String filename, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Save?");

        builder.setPositiveButton("SAVE", (dialog, id) -> onSaveThenLoad(filename, content, dialog, id));

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                currentFileName = filename;
                codeEditor.setText(content);
                codeEditor.setDirty(false);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showNewFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Save?");

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Saves the current text first, then switches to an empty editor named
                // Untitled.asm.
                showSaveAsDialog(false, true, "Untitled.asm", null);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Discarding clears the text and the assembled flag, so the old program cannot be
                // dumped or run as if it were current.
                dialog.cancel();
                currentFileName = "Untitled.asm";
                codeEditor.getText().clear();
                EmulatorState.assembled = false;
            }
        });

        builder.setNeutralButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * isSlideable is only known after layout, so the check runs in a one-shot global layout
     * listener that removes itself after its first call. It is called again on each configuration
     * change.
     */
    private void updateFabVisibility() {
        slidingPane.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (slidingPane.isSlideable()) {
                    fab.setVisibility(View.VISIBLE);
                } else {
                    fab.setVisibility(View.GONE);
                }

                slidingPane.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void showAssembleError() {
        // Clearing the flag and disabling both menu items stops the dump and disassembly views
        // from showing output of a failed assemble.
        EmulatorState.assembled = false;
        disassembleItem.setEnabled(false);
        hexDumpItem.setEnabled(false);

        Toast.makeText(requireContext(), "Assemble failed!", Toast.LENGTH_SHORT).show();
        // The assembler log is rendered as HTML in the info panel.
        infoText.setText(Html.fromHtml(assembler.getLog().toString()));
    }

    private static void toggleBottomSheet(BottomSheetBehavior bottomSheet, View slideButton) {
        // Only the expanded and collapsed states toggle; dragging, settling and other states are
        // left as they are.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onError() {
        // The assembler runs on AssembleThread, so the UI update is posted to the main thread.
        uiHandler.post(this::showAssembleError);
    }

    @Override
    public void highlightLine(int line) {
        if (!codeEditor.hasFocus()) {
            codeEditor.requestFocus();
        }

        // After the line is selected, the editor scrolls so that the top of that line is at the
        // top of the view.
        codeEditor.setLineSelection(line);

        codeEditor.setScrollY(codeEditor.getLayout().getLineTop(line));
    }

    @Override
    public void onTextEdited() {
        if (debugger != null) {
            // Marks the assembled program as out of date for the debugger; AssembleThread clears
            // this flag after the next assemble.
            debugger.setProgramChanged(true);
        }
    }

    @Override
    public void onSuccess() {
        uiHandler.post(this::showAssembleSuccess);
    }

    @Override
    public void addCompletion(String completion) {
        // getPosition returns a negative value for an absent item, so each completion is added
        // only once.
        if (completionAdapter.getPosition(completion) < 0) {
            completionAdapter.add(completion);
            completionAdapter.notifyDataSetChanged();
        }
    }

    private void showAssembleSuccess() {
        // The emulator state is reset and the zero page cleared before the program is marked
        // assembled and the dump and disassembly items are enabled.
        EmulatorState.reset();
        Memory.clearZeroPage();
        EmulatorState.assembled = true;

        disassembleItem.setEnabled(true);
        hexDumpItem.setEnabled(true);
        Toast.makeText(requireContext(), "Assemble successfully!", Toast.LENGTH_SHORT).show();
        infoText.setText("");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change can change whether the pane is slideable, so FAB visibility is
        // checked again.
        updateFabVisibility();
    }
}
