// Stand-in for Firebase Auth's internal verification request data (obfuscated in the SDK; named as
// the decompiled code in app/ui/binding/VariantBinding names it). It carries nothing here.
package a9;

public final class y_2 {
}
