/*
 * Shows one EditText row for each string of the given list and uses that string as the row's hint.
 * Whatever the user types is written back into the same list at the row's index, so retrieveData
 * hands the caller a list holding the entered text. Keyboard actions chain the rows: every row but
 * the last offers Next, which moves focus to the following row through EditTextActivity's
 * grid_videos layout manager. The last row offers Done, which hides the keyboard, clears the row's
 * focus and calls the activity's requestFocus. Any other editor action calls sendToUnity for that
 * row.
 */
package com.velreria.birthdaysongwithname.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.activities.EditTextActivity;
import com.velreria.birthdaysongwithname.utils.HelperResizer;

import java.util.ArrayList;

public class AlanaEditTextItemAdapter extends RecyclerView.Adapter<AlanaEditTextItemAdapter.ItemHolder> {

    private Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Shared with the caller: entries start out as hints and are overwritten with typed text.
     */
    private final ArrayList<String> mDataset;

    public AlanaEditTextItemAdapter(Context context, ArrayList<String> dataset) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDataset = dataset;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the row's XML layout params apply and
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alana_edit_text_item, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Once the user has typed, this entry holds the typed text, so a later bind shows that
        // text as the hint.
        String hint = mDataset.get(position);


        holder.edit_textRow.setHint(hint);

        // The last row gets Done and every other row gets Next; EditorAction branches on these two
        // action ids.
        if (position == mDataset.size() - 1) {
            holder.edit_textRow.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            holder.edit_textRow.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // A new watcher is added on every bind. Each position has its own view type, so every
        // watcher on a holder writes to the same index.
        holder.edit_textRow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field's full current text replaces the entry, so after each change the list
                // matches the field.
                mDataset.set(position, holder.edit_textRow.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Rows start unfocused, and the listener below hides the cursor when focus leaves.
        holder.edit_textRow.clearFocus();
        holder.edit_textRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    v.clearFocus();
                    ((EditText) v).setCursorVisible(false);
                }
            }
        });

        holder.edit_textRow.setOnEditorActionListener(new EditorAction(this, position));
        holder.edit_textRow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch focuses the field and shows the cursor. Returning false lets the
                // EditText handle the touch as usual.
                if (!holder.edit_textRow.hasFocus()) {
                    holder.edit_textRow.requestFocus();
                    holder.edit_textRow.setCursorVisible(true);
                    return false;
                }

                // While focused, the parent is stopped from intercepting, so a tap stays with the
                // EditText. A drag (ACTION_MOVE) gives interception back, so the list scrolls.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer index bits, so the switch sees only the action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Hides the soft keyboard for the window that v is attached to.
     */
    public static void hideKeyboardFrom(Context context, View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }



    /**
     * Handles keyboard actions for one row, using the position it was bound with.
     */
    class EditorAction implements TextView.OnEditorActionListener {
        int position;
        AlanaEditTextItemAdapter alanaEditTextItemAdapter;

        EditorAction(AlanaEditTextItemAdapter alanaEditTextItemAdapter, int position) {
            this.position = position;
            this.alanaEditTextItemAdapter = alanaEditTextItemAdapter;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


            // The keyboard is hidden first, so it closes even if the lookup below fails. Done is
            // the last row's action, so that row itself loses focus and cursor.
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                try {
                    hideKeyboardFrom(mContext, v);
                    // findViewByPosition returns null when the row is not laid out, and the cast
                    // needs mContext to be an EditTextActivity. Either failure is caught and
                    // logged.
                    EditText editText = ((EditTextActivity) mContext).grid_videos.getLayoutManager().findViewByPosition(position).findViewById(R.id.edittextRow);
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                    ((EditTextActivity) mContext).requestFocus(actionId);
                } catch (Exception e) {
                    Log.d("msg", "msgEditAdapter: "+e.toString());
                }
                // Returning true consumes the action, so the keyboard's default handling does not
                // run.
                return true;
            } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The current field gives up focus first, then the row at position + 1 asks for
                // it. If that row is not laid out, the lookup fails and is logged.
                try {
                    v.clearFocus();
                    ((EditTextActivity) mContext).grid_videos.getLayoutManager().findViewByPosition(position + 1).findViewById(R.id.edittextRow).requestFocus();
                } catch (Exception e) {
                    Log.d("msg", "msgEditAdapter: "+e.toString());
                }
                return true;
            } else {

                // Action ids other than Done and Next end up here and pass this row's position to
                // sendToUnity.
                try {
                    ((EditTextActivity) mContext).sendToUnity(position);
                } catch (Exception e) {
                    Log.d("msg", "msgEditAdapter: "+e.toString());
                }
                return true;
            }

        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
          EditText edit_textRow;
          LinearLayout layEditBox;
          ImageView imgEdit;

        ItemHolder(View view) {
            super(view);
            edit_textRow = view.findViewById(R.id.edittextRow);
            layEditBox = view.findViewById(R.id.layEditBox);
            imgEdit = view.findViewById(R.id.imgEdit);

            // The box and icon sizes and the margins of the field and icon are set through
            // HelperResizer from these numbers.
            HelperResizer.setHeightWidthAsWidth(mContext, layEditBox, 1040, 160);

            HelperResizer.setHeightWidthAsWidth(mContext, imgEdit, 80, 80);

            HelperResizer.setMargins(mContext, edit_textRow, 45, 0, 45, 0);

            HelperResizer.setMargins(mContext, imgEdit, 0, 0, 45, 0);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so it holds the latest text of every row that
     * has been edited.
     */
    public ArrayList<String> retrieveData() {
        return mDataset;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so RecyclerView never
        // rebinds a holder to a different position and no holder is shared between rows.
        return position;
    }
}
