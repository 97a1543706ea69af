/*
 * Mutable record of a source, its bounds and mode; toString names the mode through
 * StringUtils.sourceName.
 */
package unnamed;

public final class SourceEntry {

	public int mode;
	public SourceType bounds;
	public SourceInfo source;

	@Override
	public final String toString() {
		return source + " {...} (src=" + StringUtils.sourceName(mode) + ")";
	}

}
