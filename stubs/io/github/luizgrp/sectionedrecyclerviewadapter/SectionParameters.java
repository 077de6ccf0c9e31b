// Stand-in for the SectionedRecyclerViewAdapter library (io.github.luizgrp), which no registry here
// serves: the layouts of a section's header and item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters {

    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int itemResourceId;
        /**
         * Unset, this stays 0 and a header row still shows; the library shows none without a
         * header layout.
         */
        private int headerResourceId;

        public Builder itemResourceId(int resId) {
            itemResourceId = resId;
            return this;
        }

        public Builder headerResourceId(int resId) {
            headerResourceId = resId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
