package app.magnifier;

/**
 * This app.util.ObjectFilter implementation rejects all input objects.
 */
class RejectAllFilter implements app.util.ObjectFilter {
    private final FilterHost host;

    /**
     * @param host the enclosing instance.
     */
    RejectAllFilter(FilterHost host) {
        this.host = host;
    }

    /**
     * Ignores o, so every input, including null, is rejected.
     */
    public boolean accept(Object o) {
        return false;
    }

}
