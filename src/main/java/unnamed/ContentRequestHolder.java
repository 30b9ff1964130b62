/*
 * Final subclass adding no members; all behaviour comes from its base.
 */
package unnamed;

public final class ContentRequestHolder extends RequestHolderBase {
}
