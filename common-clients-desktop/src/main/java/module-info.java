/**
 * Declares a module that requires and exports no packages.
 */
module ch.jaldania.common.clients.desktop {
}
