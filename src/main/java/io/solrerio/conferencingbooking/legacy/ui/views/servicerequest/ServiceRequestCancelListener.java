package io.solrerio.conferencingbooking.legacy.ui.views.servicerequest;

import android.content.DialogInterface;

public final class ServiceRequestCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Reading the static field makes sure ServiceRequestFragment is initialized.
        int value = ServiceRequestFragment.DEFAULT_CATEGORY_ID;
        // Unlike the dismiss listeners, there is no null check, so a null dialog throws here.
        dialogInterface.dismiss();
    }
}
