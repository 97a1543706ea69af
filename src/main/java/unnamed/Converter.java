/*
 * Declares one conversion, from a DatabaseConfig to a SqliteOpenHelper.
 */
package unnamed;

public interface Converter {
    SqliteOpenHelper convert(DatabaseConfig input);
}
