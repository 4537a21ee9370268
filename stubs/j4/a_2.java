// Stand-in for a type of an unidentified library (obfuscated as j4.a_2) that
// app/ui/binding/VariantBinding's viewType 8 constructor only stores; no member of it is called.
package j4;

public class a_2 {
}
