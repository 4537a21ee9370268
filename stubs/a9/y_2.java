// Stand-in for an internal Firebase Auth class (not served by any registry here), which the SDK
// ships under an obfuscated name; a9.y_2 is the name app/ui/binding/VariantBinding uses: the
// request of a phone verification waiting for an attestation. VariantBinding only passes it on.
package a9;

public final class y_2 {
}
