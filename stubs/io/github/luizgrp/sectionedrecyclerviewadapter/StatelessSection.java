// Stand-in for the SectionedRecyclerViewAdapter library (see SectionParameters.java): a section
// whose rows are all header or item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
