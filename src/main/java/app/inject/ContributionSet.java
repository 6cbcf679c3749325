package app.inject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class ContributionSet {
    public final Object values;

    public ContributionSet(int kind) {
        switch (kind) {
            case 1:
                this.values = new ArrayList(6);
                return;
            default:
                // Capacity 9, from 6 / 0.75 + 1, holds six entries at load factor 0.75 without
                // resizing.
                this.values = new LinkedHashMap((int) (6 / 0.75f + 1.0f));
                return;
        }
    }

    /**
     * Only valid for kind 1; other kinds hold a map.
     */
    public void addContribution(String str) {
        ((ArrayList) this.values).add(Objects.requireNonNull(str, "Set contributions cannot be null"));
    }
}
