package update;

public final class UpdateChecker {
    public String latestVersion;
}
