/*
 * Bottom sheet that shows update notes. newInstance stores the text in the arguments bundle,
 * onCreateView reads it back under the same key and renders it as HTML, and onStart recolors the
 * host activity's system bars.
 */
package com.velvinex.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.velvinex.app.R;

public class WhatUpdateFragment extends BottomSheetDialogFragment {
    /**
     * Passing the text through arguments rather than a field lets it survive when the framework
     * recreates the fragment.
     */
    public static WhatUpdateFragment newInstance(String text) {
        WhatUpdateFragment frag = new WhatUpdateFragment();
        Bundle args = new Bundle();
        args.putString("what_update_text", text);
        frag.setArguments(args);
        return frag;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_what_update, container, false);

        TextView whatUpdateText = view.findViewById(R.id.whatUpdateText);
        ImageView btnClose = view.findViewById(R.id.btn_close_what_update);
        btnClose.setOnClickListener(v -> {
            dismiss();
        });

        // Without arguments the text view keeps whatever text the layout gives it.
        if (getArguments() != null) {
            String text = getArguments().getString("what_update_text");
            if (text == null) {
                // A null value, meaning the key was absent, falls back to a fixed default message.
                text = "Обновление исправляет ошибки приложения";
            }
            // The string is parsed as HTML, so tags in it are rendered rather than shown
            // literally.
            whatUpdateText.setText(Html.fromHtml(text));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() != null) {
            // These colors are set on the activity's window, not the dialog's, so they remain
            // after the sheet is dismissed unless changed elsewhere.
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.backgroundColor));
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.backgroundColor));
        }
    }
}
