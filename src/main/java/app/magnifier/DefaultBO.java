package app.magnifier;

import C.K.BO;

/**
 * The BO that {@link PortConfigurationAdapter} adds to a paint mode that lacks one.
 */
class DefaultBO implements BO {
}
