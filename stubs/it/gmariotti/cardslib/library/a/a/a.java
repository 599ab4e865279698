/* Stand-in for cardslib's base card part (obfuscated name): A is its title. */
package it.gmariotti.cardslib.library.a.a;

public class a {
    public String A;
}
