/*
 * Looks up Throwable.addSuppressed once, by reflection, when the class is initialized: it scans
 * the public methods for one whose name matches per bv.c and whose single parameter type matches
 * Throwable. addSuppressedMethod stays null when no method matches.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {

	public static final Method addSuppressedMethod;

	static {
		Method[] throwableMethods = Throwable.class.getMethods();
		bv.j(throwableMethods, "throwableMethods");
		int length = throwableMethods.length;
		int i = 0;
		int i2 = 0;
		while (true) {
			if (i2 >= length) {
				// -1 marks that nothing matched, and the assignment below turns it into null.
				i2 = -1;
				break;
			}
			Method method = throwableMethods[i2];
			if (bv.c(method.getName(), "addSuppressed")) {
				Class[] parameterTypes = method.getParameterTypes();
				bv.j(parameterTypes, "it.parameterTypes");
				if (parameterTypes.length == 1 && bv.c(parameterTypes[0], Throwable.class)) {
					break;
				}
			}
			i2++;
		}
		addSuppressedMethod = i2 == -1 ? null : throwableMethods[i2];
		int length2 = throwableMethods.length;
		while (true) {
			if (i >= length2) {
				i = -1;
				break;
			} else if (bv.c(throwableMethods[i].getName(), "getSuppressed")) {
				break;
			} else {
				i++;
			}
		}
	}

}
