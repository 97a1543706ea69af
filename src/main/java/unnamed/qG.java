/*
 * Wraps a Java Class as a ClassReference2; equality compares jClass through bv.c, and hashCode is
 * jClass.hashCode(), which throws NullPointerException when jClass is null.
 */
package unnamed;

public final class qG implements ClassReference2 {

	public final Class jClass;

	public qG(Class cls) {
		bv.k(cls, "jClass");
		this.jClass = cls;
	}

	@Override
	public final Class getJClass() {
		return this.jClass;
	}

	@Override
	public final boolean equals(Object obj) {
		return (obj instanceof qG) && bv.c(this.jClass,
				((qG) obj).jClass);
	}

	@Override
	public final int hashCode() {
		return this.jClass.hashCode();
	}

	@Override
	public final String toString() {
		return jClass.toString() + " (Kotlin reflection is not available)";
	}

}
