/**
 * Exports the shared constants package to other modules.
 */
module ch.jaldania.common {
    exports ch.jaldania.common.services;
}
