package utils;

import viewbind.Binding;

public final class DownloadDialog {
    public Binding binding;
}
