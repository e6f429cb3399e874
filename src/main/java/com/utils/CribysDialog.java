/*
 * Builds one modal dialog from plain strings on the UI thread and hands each button click to the
 * native game on the GL thread. sharedInstance returns null until createInstance has run. The
 * context stored there is later cast to Activity and, for clicks, to Cocos2dxActivity, so it must
 * be the game's activity. showDialog keeps the shown dialog in m_dialog, and hideDialog dismisses
 * it and clears the field; a button click also calls hideDialog. Any empty string leaves its view
 * out, so the layout holds only the parts that were given.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's native dialog: a title, a description, an optional edit field, up to three buttons
 * and a small text under them. A click hands the button's index and the field's text to the game.
 */
public class CribysDialog {
    /**
     * Stays null until createInstance runs, so sharedInstance can return null before that.
     */
    private static CribysDialog s_instance = null;
    private Context m_context;
    private Dialog m_dialog = null;

    public static CribysDialog sharedInstance() {
        return s_instance;
    }

    public static void createInstance(Context context) {
        if (s_instance == null)
            s_instance = new CribysDialog();
        // The context is replaced even when the instance already exists, so a later activity can
        // be handed in.
        s_instance.m_context = context;
    }

    /**
     * All view work is posted to the UI thread, so this returns before the dialog exists.
     */
    public void showDialog(final String title, final String description, final String edittext_holder,
                           final String edittext, final String button1_title, final String button2_title,
                           final String button3_title, final String small_text) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(m_context);
                layout.setOrientation(LinearLayout.VERTICAL);
                addText(layout, title);
                addText(layout, description);

                // The field is created even when it is not added, so the click handler can always
                // read it; with no hint and no text it gives "".
                final EditText field = new EditText(m_context);
                if (!TextUtils.isEmpty(edittext_holder) || !TextUtils.isEmpty(edittext)) {
                    field.setHint(edittext_holder);
                    field.setText(edittext);
                    layout.addView(field);
                }

                // A button keeps its slot number even when earlier titles are skipped: with titles
                // "", "OK", "" the single button reports index 1.
                String[] button_titles = {button1_title, button2_title, button3_title};
                for (int i = 0; i < button_titles.length; i++) {
                    if (TextUtils.isEmpty(button_titles[i]))
                        continue;
                    final int index = i;
                    Button button = new Button(m_context);
                    button.setText(button_titles[i]);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is read here on the UI thread before the hop to the GL
                            // thread, where the view is not touched.
                            final String text = field.getText().toString();
                            ((Cocos2dxActivity) m_context).runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    PlatformWrapper.onClickDialog(index, text);
                                }
                            });
                            // hideDialog posts the dismissal, so it runs after this click handler
                            // returns.
                            hideDialog();
                        }
                    });
                    layout.addView(button);
                }
                addText(layout, small_text);

                m_dialog = new Dialog(m_context);
                // There is no window title because the title is shown as the first text in the
                // layout.
                m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                m_dialog.setContentView(layout);
                m_dialog.show();
            }
        });
    }

    private void addText(LinearLayout layout, String text) {
        if (TextUtils.isEmpty(text))
            return;
        TextView view = new TextView(m_context);
        view.setText(text);
        layout.addView(view);
    }

    public void hideDialog() {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a second hide, or a hide with no dialog, do nothing.
                if (m_dialog != null) {
                    m_dialog.dismiss();
                    m_dialog = null;
                }
            }
        });
    }
}
