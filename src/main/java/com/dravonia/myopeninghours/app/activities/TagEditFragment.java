/*
 * Edits a tag's name. onCreate injects the data store and event bus and reads the optional tag id,
 * and onCreateView fills the name field from the stored tag and wires the save and cancel buttons.
 * save trims the name and puts an error on the field if the name is blank. Otherwise it stores a
 * Tag with the id, posts a TagSavedEvent carrying the name, and then calls Callback.onSave.
 * Injection happens in onCreate, so dataStore is set before onCreateView reads it.
 */
package com.dravonia.myopeninghours.app.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.events.TagSavedEvent;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

/**
 * Creates a tag, or edits the one whose id is in the "tag_id" argument. The hosting activity must
 * implement Callback.
 */
public class TagEditFragment extends Fragment {

    /**
     * Both methods are called on the hosting activity, which is cast at click time. An activity
     * that does not implement this fails with a ClassCastException on the first tap.
     */
    public interface Callback {
        void onCancel();

        void onSave();
    }

    @Inject DataStore dataStore;
    @Inject EventBus eventBus;

    private EditText nameEditText;
    /**
     * Null for a new tag.
     */
    private Long tagId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);
        Bundle args = getArguments();
        // containsKey is checked because getLong returns 0 for a missing key, which would turn a
        // new tag into an edit of tag 0.
        if (args != null && args.containsKey(TagEditActivity.TAG_ID_TAG)) {
            tagId = args.getLong(TagEditActivity.TAG_ID_TAG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tag_edit, container, false);
        nameEditText = (EditText) rootView.findViewById(R.id.tag_name_edit);
        // The edit text restores its own text after recreation.
        if (tagId != null && savedInstanceState == null) {
            nameEditText.setText(dataStore.getTag(tagId).getName());
        }
        rootView.findViewById(R.id.tag_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        rootView.findViewById(R.id.tag_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Callback) getActivity()).onCancel();
            }
        });
        return rootView;
    }

    private void save() {
        // Trimming means "  Bar " is validated and saved as "Bar", and a name made only of spaces
        // becomes empty and is rejected below.
        String name = nameEditText.getText().toString().trim();
        if (StringUtils.isEmptyOrBlank(name)) {
            nameEditText.setError(getString(R.string.tag_name_empty_error));
            return;
        }
        // A null tagId makes this a new tag. The event carries the same trimmed name that was
        // stored.
        dataStore.saveTag(new Tag(tagId, name));
        eventBus.post(new TagSavedEvent(name));
        ((Callback) getActivity()).onSave();
    }
}
