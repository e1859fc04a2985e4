/*
 * Error screen whose only behavior is its retry button, which chooses between a fresh MainActivity
 * launch and back-stack navigation depending on what kind of activity hosts it.
 */
package com.velvinex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvinex.app.MainActivity;
import com.velvinex.app.R;

/**
 * Shown when loading fails; its button retries by restarting the host or, outside MainActivity, by
 * popping the fragment manager's back stack.
 */
public class ErrorFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay even though it does nothing.
     */
    public ErrorFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        Button btnReflesh = view.findViewById(R.id.btn_reflesh);
        btnReflesh.setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP removes anything stacked above an existing MainActivity, and finishing
                // the current host keeps the failed instance from lingering behind the new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                // getFragmentManager() returns null while the fragment is detached, hence the
                // check.
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack();
            }
        });

        return view;
    }
}
