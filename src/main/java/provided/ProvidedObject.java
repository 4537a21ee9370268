package provided;

/**
 * The object IntroTabHelper's get() hands out, one new instance per call.
 */
public final class ProvidedObject {
}
