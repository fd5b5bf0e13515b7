package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import databinding.ProgressBinding;

// Shows a download's progress: a bar and its percent text, in an AlertDialog.
public final class DownloadDialog {
    public final ProgressBinding binding;

    public DownloadDialog(Context context) {
        binding = ProgressBinding.inflate(LayoutInflater.from(context));
        new AlertDialog.Builder(context).setView(binding.getRoot()).show();
    }
}
