// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Shows a message's file by name; no operator sends files here.
package im.crisp.client.internal.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import im.crisp.client.external.data.message.content.FileContent;

public final class GalleryDialog extends DialogFragment {
    private static final String NAME = "name";

    public static GalleryDialog newInstance(FileContent event) {
        GalleryDialog dialog = new GalleryDialog();
        Bundle args = new Bundle();
        args.putString(NAME, event.getName());
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getString(NAME)).create();
    }
}
