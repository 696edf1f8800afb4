package load;

/** The options handed through every decode. */
public final class Options {
}
