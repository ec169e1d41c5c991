/**
 * Exports the annotations that record which lock guards a field.
 */
module ch.jaldania.architecture {
    exports ch.jaldania.architecture;
}
