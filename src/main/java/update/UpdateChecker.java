package update;

// The update check's state: DispatchTask case 16 asks the CMS for the latest version and keeps its name here.
public final class UpdateChecker {
    public String latestVersion;
}
