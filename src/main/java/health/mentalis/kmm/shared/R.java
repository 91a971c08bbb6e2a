package health.mentalis.kmm.shared;

public final class R {
    private R() { /* no op */ }
}
