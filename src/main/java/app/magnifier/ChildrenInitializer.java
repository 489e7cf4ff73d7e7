/*
 * Stepper that, on each advance, appends a NodeIterator2 and an InitAction built from the batch's
 * context to the batch's action list, then reports completion by returning true.
 */
package app.magnifier;

final class ChildrenInitializer implements Stepper {
    private final ActionBatch batch;

    private ChildrenInitializer(final ActionBatch batch) {
        this.batch = batch;
    }

    @Override
    public boolean advance() {
        batch.actions.add(new NodeIterator2(batch));
        batch.actions.add(new InitAction(batch, ActionBatch.getContext(batch)));
        return true;
    }

    /**
     * The token argument is unused and only selects this constructor.
     */
    ChildrenInitializer(final ActionBatch batch, final ConstructorToken token) {
        this(batch);
    }
}
