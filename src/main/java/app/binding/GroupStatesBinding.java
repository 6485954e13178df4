/*
 * Keeps three ConstraintLayout Group references so callers can change the visibility of each set
 * of grouped views with one call; the constructor just assigns the groups.
 */
package app.binding;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;

public final class GroupStatesBinding {
    public final Group firstGroup;
    public final Group secondGroup;
    public final Group thirdGroup;

    public GroupStatesBinding(Group firstGroup, Group secondGroup, Group thirdGroup,
            @Nullable TextView firstText, @Nullable TextView secondText, @Nullable TextView thirdText) {
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
    }

}
