/*
 * Abstract base combining the SourceContract and SourceCallback interfaces, adding no members.
 */
package unnamed;

public abstract class MultiSource implements SourceContract, SourceCallback {}
