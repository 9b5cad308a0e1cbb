/*
 * Callback contract that receives the new SortBy value whenever sorting changes.
 */
package app.ui3;

import com.renravia.labellevie.domain.entities.SortBy;

public interface SortByListener {
    void onSortByChanged(SortBy newValue);
}
