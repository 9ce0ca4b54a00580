package com.elvatia.gif;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvatia.gif.Laurentg.Jehmu;

/**
 * How to use the editor, shown once over it in Jehmu.instruction. A tap hides it.
 */
public class InstructionScreen extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instruction, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Jehmu.instruction.setVisibility(View.GONE);
            }
        });
        return view;
    }
}
