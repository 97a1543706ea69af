package unnamed;

import libcore.io.Memory;

/**
 * Abstract, so it is never instantiated; only its static members are used.
 */
public abstract class MemoryConstants {

	public static final int NONE = 0;

	// Resolves libcore.io.Memory when this class is initialized.
	static {
		Class<Memory> memoryClass = Memory.class;
	}

}
