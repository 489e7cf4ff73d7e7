package app.magnifier;

/**
 * The default bend handler of a routing context.
 */
class NodeBendHandler implements BendHandler {
}
